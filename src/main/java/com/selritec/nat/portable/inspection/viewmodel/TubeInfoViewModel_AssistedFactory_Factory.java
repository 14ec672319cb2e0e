/*
 * Dagger factory for TubeInfoViewModel_AssistedFactory. The static create captures a Context
 * provider and a repository provider. Every get passes both to newInstance, which builds a new
 * assisted factory each time and leaves the providers unresolved.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import android.content.Context;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TubeInfoViewModel_AssistedFactory_Factory implements Factory<TubeInfoViewModel_AssistedFactory> {
  private final Provider<Context> appContextProvider;

  private final Provider<InspectionRepository> inspectionScanRepositoryProvider;

  // Both fields stay as providers, so neither the Context nor the repository is obtained here.
  public TubeInfoViewModel_AssistedFactory_Factory(Provider<Context> appContextProvider,
      Provider<InspectionRepository> inspectionScanRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.inspectionScanRepositoryProvider = inspectionScanRepositoryProvider;
  }

  @Override
  public TubeInfoViewModel_AssistedFactory get() {
    // newInstance takes the context provider first and the repository provider second, as the
    // assisted factory constructor does. Swapping them fails to compile because the provider types
    // differ.
    return newInstance(appContextProvider, inspectionScanRepositoryProvider);
  }

  public static TubeInfoViewModel_AssistedFactory_Factory create(
      Provider<Context> appContextProvider,
      Provider<InspectionRepository> inspectionScanRepositoryProvider) {
    return new TubeInfoViewModel_AssistedFactory_Factory(appContextProvider, inspectionScanRepositoryProvider);
  }

  public static TubeInfoViewModel_AssistedFactory newInstance(Provider<Context> appContextProvider,
      Provider<InspectionRepository> inspectionScanRepositoryProvider) {
    return new TubeInfoViewModel_AssistedFactory(appContextProvider, inspectionScanRepositoryProvider);
  }
}
