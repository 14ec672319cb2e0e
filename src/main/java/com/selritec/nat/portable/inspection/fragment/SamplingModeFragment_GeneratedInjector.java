/*
 * Declares the hook that supplies a SamplingModeFragment's injected dependencies.
 */
package com.selritec.nat.portable.inspection.fragment;

public interface SamplingModeFragment_GeneratedInjector {
  void injectSamplingModeFragment(SamplingModeFragment samplingModeFragment);
}
