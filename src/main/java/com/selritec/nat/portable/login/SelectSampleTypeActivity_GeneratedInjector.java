/*
 * Declares the single method through which a SelectSampleTypeActivity receives its injected
 * members.
 */
package com.selritec.nat.portable.login;

public interface SelectSampleTypeActivity_GeneratedInjector {
  void injectSelectSampleTypeActivity(SelectSampleTypeActivity selectSampleTypeActivity);
}
