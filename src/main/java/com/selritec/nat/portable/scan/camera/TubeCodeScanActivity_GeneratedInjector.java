/*
 * Declares the method that injects dependencies into a TubeCodeScanActivity.
 */
package com.selritec.nat.portable.scan.camera;

public interface TubeCodeScanActivity_GeneratedInjector {
  void injectTubeCodeScanActivity(TubeCodeScanActivity tubeCodeScanActivity);
}
