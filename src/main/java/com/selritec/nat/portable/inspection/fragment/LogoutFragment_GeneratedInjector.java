/*
 * Declares the hook through which a LogoutFragment receives injected dependencies.
 */
package com.selritec.nat.portable.inspection.fragment;

public interface LogoutFragment_GeneratedInjector {
  void injectLogoutFragment(LogoutFragment logoutFragment);
}
