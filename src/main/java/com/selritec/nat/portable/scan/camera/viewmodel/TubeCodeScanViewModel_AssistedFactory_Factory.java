/*
 * Supplies TubeCodeScanViewModel_AssistedFactory instances to the dependency graph. It keeps the
 * two providers it was built with and, on each get, hands them to a new assisted factory. The
 * static create builds this factory, while newInstance builds the assisted factory directly from
 * any pair of providers.
 */
package com.selritec.nat.portable.scan.camera.viewmodel;

import android.content.Context;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TubeCodeScanViewModel_AssistedFactory_Factory implements Factory<TubeCodeScanViewModel_AssistedFactory> {
  private final Provider<Context> appContextProvider;

  private final Provider<InspectionRepository> inspectionScanRepositoryProvider;

  public TubeCodeScanViewModel_AssistedFactory_Factory(Provider<Context> appContextProvider,
      Provider<InspectionRepository> inspectionScanRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.inspectionScanRepositoryProvider = inspectionScanRepositoryProvider;
  }

  @Override
  public TubeCodeScanViewModel_AssistedFactory get() {
    // Passes the providers themselves, not their values, so neither the context nor the repository
    // is fetched until the assisted factory's create runs.
    return newInstance(appContextProvider, inspectionScanRepositoryProvider);
  }

  public static TubeCodeScanViewModel_AssistedFactory_Factory create(
      Provider<Context> appContextProvider,
      Provider<InspectionRepository> inspectionScanRepositoryProvider) {
    return new TubeCodeScanViewModel_AssistedFactory_Factory(appContextProvider, inspectionScanRepositoryProvider);
  }

  public static TubeCodeScanViewModel_AssistedFactory newInstance(
      Provider<Context> appContextProvider,
      Provider<InspectionRepository> inspectionScanRepositoryProvider) {
    return new TubeCodeScanViewModel_AssistedFactory(appContextProvider, inspectionScanRepositoryProvider);
  }
}
