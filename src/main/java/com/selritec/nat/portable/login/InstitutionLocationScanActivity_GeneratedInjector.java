/*
 * Declares the single method through which an InstitutionLocationScanActivity receives its
 * injected members.
 */
package com.selritec.nat.portable.login;

public interface InstitutionLocationScanActivity_GeneratedInjector {
  void injectInstitutionLocationScanActivity(
      InstitutionLocationScanActivity institutionLocationScanActivity);
}
