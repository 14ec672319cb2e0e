package com.selritec.nat.portable.inspection.fragment;

public interface DuplicateFragment_GeneratedInjector {
  /**
   * Fills the injected fields of the given DuplicateFragment instance.
   */
  void injectDuplicateFragment(DuplicateFragment duplicateFragment);
}
