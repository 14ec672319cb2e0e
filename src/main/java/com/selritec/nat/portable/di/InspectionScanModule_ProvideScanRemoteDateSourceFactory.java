/*
 * Supplies an InspectionRemoteDataSource from InspectionScanModule.INSTANCE; since it needs no
 * inputs, create returns one shared factory object held in a holder class.
 */
package com.selritec.nat.portable.di;

import com.selritec.nat.portable.repository.InspectionRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InspectionScanModule_ProvideScanRemoteDateSourceFactory implements Factory<InspectionRemoteDataSource> {
  @Override
  public InspectionRemoteDataSource get() {
    return provideScanRemoteDateSource();
  }

  public static InspectionScanModule_ProvideScanRemoteDateSourceFactory create() {
    // Every create call returns the same factory object.
    return InstanceHolder.INSTANCE;
  }

  public static InspectionRemoteDataSource provideScanRemoteDateSource() {
    return Preconditions.checkNotNull(InspectionScanModule.INSTANCE.provideScanRemoteDateSource(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    /**
     * The JVM initialises this field on first access to InstanceHolder, which in this class
     * happens only through create.
     */
    private static final InspectionScanModule_ProvideScanRemoteDateSourceFactory INSTANCE = new InspectionScanModule_ProvideScanRemoteDateSourceFactory();
  }
}
