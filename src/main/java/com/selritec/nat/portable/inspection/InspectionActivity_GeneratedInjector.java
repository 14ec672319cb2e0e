/*
 * Declares the injection entry point that fills InspectionActivity's injected members.
 */
package com.selritec.nat.portable.inspection;

public interface InspectionActivity_GeneratedInjector {
  void injectInspectionActivity(InspectionActivity inspectionActivity);
}
