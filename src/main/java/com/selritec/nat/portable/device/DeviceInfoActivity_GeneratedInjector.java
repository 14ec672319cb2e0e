/*
 * Declares the injection entry point that fills DeviceInfoActivity's injected members.
 */
package com.selritec.nat.portable.device;

public interface DeviceInfoActivity_GeneratedInjector {
  void injectDeviceInfoActivity(DeviceInfoActivity deviceInfoActivity);
}
