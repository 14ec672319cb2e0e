package com.selritec.nat.portable.inspection.fragment;

public interface InspectionMenuFragment_GeneratedInjector {
  /**
   * Fills the injected fields of the given InspectionMenuFragment instance.
   */
  void injectInspectionMenuFragment(InspectionMenuFragment inspectionMenuFragment);
}
