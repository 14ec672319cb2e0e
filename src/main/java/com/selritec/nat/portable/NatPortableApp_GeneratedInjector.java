package com.selritec.nat.portable;

public interface NatPortableApp_GeneratedInjector {
  /**
   * Fills the injected fields of the application.
   */
  void injectNatPortableApp(NatPortableApp natPortableApp);
}
