/*
 * Supplies BigPackScanViewModel_AssistedFactory objects to Dagger. It stores the context and
 * repository providers and passes both, unresolved, to a new assisted factory on each get call.
 * The static create and newInstance methods build this factory or the assisted factory directly,
 * taking the two providers in the same order.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import android.content.Context;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BigPackScanViewModel_AssistedFactory_Factory implements Factory<BigPackScanViewModel_AssistedFactory> {
  private final Provider<Context> appContextProvider;

  private final Provider<InspectionRepository> inspectionScanRepositoryProvider;

  /**
   * No qualifier appears on this parameter, so the caller must pass the application Context
   * provider to match the assisted factory's ApplicationContext parameter.
   */
  public BigPackScanViewModel_AssistedFactory_Factory(Provider<Context> appContextProvider,
      Provider<InspectionRepository> inspectionScanRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.inspectionScanRepositoryProvider = inspectionScanRepositoryProvider;
  }

  @Override
  public BigPackScanViewModel_AssistedFactory get() {
    // Neither provider is asked for a value here.
    return newInstance(appContextProvider, inspectionScanRepositoryProvider);
  }

  public static BigPackScanViewModel_AssistedFactory_Factory create(
      Provider<Context> appContextProvider,
      Provider<InspectionRepository> inspectionScanRepositoryProvider) {
    return new BigPackScanViewModel_AssistedFactory_Factory(appContextProvider, inspectionScanRepositoryProvider);
  }

  public static BigPackScanViewModel_AssistedFactory newInstance(Provider<Context> appContextProvider,
      Provider<InspectionRepository> inspectionScanRepositoryProvider) {
    return new BigPackScanViewModel_AssistedFactory(appContextProvider, inspectionScanRepositoryProvider);
  }
}
