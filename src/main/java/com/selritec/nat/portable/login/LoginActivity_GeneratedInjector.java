/*
 * Declares the single method through which a LoginActivity receives its injected members.
 */
package com.selritec.nat.portable.login;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
