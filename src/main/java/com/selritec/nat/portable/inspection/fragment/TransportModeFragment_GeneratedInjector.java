/*
 * Declares the hook that supplies a TransportModeFragment's injected dependencies.
 */
package com.selritec.nat.portable.inspection.fragment;

public interface TransportModeFragment_GeneratedInjector {
  void injectTransportModeFragment(TransportModeFragment transportModeFragment);
}
