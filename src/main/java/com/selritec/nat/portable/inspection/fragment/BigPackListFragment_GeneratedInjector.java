/*
 * Declares the injection entry point that fills BigPackListFragment's injected members.
 */
package com.selritec.nat.portable.inspection.fragment;

public interface BigPackListFragment_GeneratedInjector {
  void injectBigPackListFragment(BigPackListFragment bigPackListFragment);
}
