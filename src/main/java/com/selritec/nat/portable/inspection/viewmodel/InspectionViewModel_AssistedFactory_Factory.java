/*
 * Supplies InspectionViewModel_AssistedFactory objects to Dagger. It stores the context and
 * repository providers and passes both, unresolved, to a new assisted factory on each get call.
 * The static create and newInstance methods build this factory or the assisted factory directly,
 * in the same argument order.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import android.content.Context;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InspectionViewModel_AssistedFactory_Factory implements Factory<InspectionViewModel_AssistedFactory> {
  private final Provider<Context> appContextProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  /**
   * The parameter has no qualifier, so the caller must pass the application Context provider to
   * match the assisted factory's ApplicationContext parameter.
   */
  public InspectionViewModel_AssistedFactory_Factory(Provider<Context> appContextProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
  }

  @Override
  public InspectionViewModel_AssistedFactory get() {
    // No value is drawn from either provider here.
    return newInstance(appContextProvider, inspectionRepositoryProvider);
  }

  public static InspectionViewModel_AssistedFactory_Factory create(
      Provider<Context> appContextProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new InspectionViewModel_AssistedFactory_Factory(appContextProvider, inspectionRepositoryProvider);
  }

  public static InspectionViewModel_AssistedFactory newInstance(Provider<Context> appContextProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new InspectionViewModel_AssistedFactory(appContextProvider, inspectionRepositoryProvider);
  }
}
