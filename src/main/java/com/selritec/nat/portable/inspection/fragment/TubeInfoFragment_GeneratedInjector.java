/*
 * Declares the hook that supplies a TubeInfoFragment's injected dependencies.
 */
package com.selritec.nat.portable.inspection.fragment;

public interface TubeInfoFragment_GeneratedInjector {
  void injectTubeInfoFragment(TubeInfoFragment tubeInfoFragment);
}
