/*
 * Declares the hook that fills an InspectionScanFragment's injected dependencies.
 */
package com.selritec.nat.portable.inspection.fragment;

public interface InspectionScanFragment_GeneratedInjector {
  void injectInspectionScanFragment(InspectionScanFragment inspectionScanFragment);
}
