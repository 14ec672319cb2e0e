/*
 * Declares the injection entry point that fills BigPackInfoFragment's injected members.
 */
package com.selritec.nat.portable.inspection.fragment;

public interface BigPackInfoFragment_GeneratedInjector {
  void injectBigPackInfoFragment(BigPackInfoFragment bigPackInfoFragment);
}
