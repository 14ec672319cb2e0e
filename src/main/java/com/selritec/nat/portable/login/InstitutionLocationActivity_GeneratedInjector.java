/*
 * Declares the single method through which an InstitutionLocationActivity receives its injected
 * members.
 */
package com.selritec.nat.portable.login;

public interface InstitutionLocationActivity_GeneratedInjector {
  void injectInstitutionLocationActivity(InstitutionLocationActivity institutionLocationActivity);
}
