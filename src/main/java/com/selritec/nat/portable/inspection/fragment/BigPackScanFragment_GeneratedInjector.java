/*
 * Declares the injection entry point that fills BigPackScanFragment's injected members.
 */
package com.selritec.nat.portable.inspection.fragment;

public interface BigPackScanFragment_GeneratedInjector {
  void injectBigPackScanFragment(BigPackScanFragment bigPackScanFragment);
}
