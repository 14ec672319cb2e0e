/*
 * Supplies BigPackListModel_AssistedFactory objects to Dagger. It stores the repository provider
 * without resolving it and passes it to a fresh assisted factory on every get call. The static
 * create and newInstance methods build this factory or the assisted factory directly.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BigPackListModel_AssistedFactory_Factory implements Factory<BigPackListModel_AssistedFactory> {
  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  public BigPackListModel_AssistedFactory_Factory(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
  }

  @Override
  public BigPackListModel_AssistedFactory get() {
    // Each call returns a new assisted factory, and only the provider object is handed over, so no
    // repository is obtained here.
    return newInstance(inspectionRepositoryProvider);
  }

  public static BigPackListModel_AssistedFactory_Factory create(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new BigPackListModel_AssistedFactory_Factory(inspectionRepositoryProvider);
  }

  public static BigPackListModel_AssistedFactory newInstance(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new BigPackListModel_AssistedFactory(inspectionRepositoryProvider);
  }
}
