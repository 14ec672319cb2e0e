package com.selritec.nat.portable.inspection.fragment;

public interface CustomModeFragment_GeneratedInjector {
  /**
   * Fills the injected fields of the given CustomModeFragment instance.
   */
  void injectCustomModeFragment(CustomModeFragment customModeFragment);
}
