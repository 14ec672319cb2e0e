/*
 * Declares the method that injects dependencies into a PersonCodeScanActivity.
 */
package com.selritec.nat.portable.scan.camera;

public interface PersonCodeScanActivity_GeneratedInjector {
  void injectPersonCodeScanActivity(PersonCodeScanActivity personCodeScanActivity);
}
