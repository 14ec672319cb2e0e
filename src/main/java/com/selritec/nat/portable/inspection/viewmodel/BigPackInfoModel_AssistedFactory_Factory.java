/*
 * Supplies BigPackInfoModel_AssistedFactory objects to Dagger. It keeps the repository provider
 * unresolved and hands it to a fresh assisted factory on every get call. The static create and
 * newInstance methods build this factory or the assisted factory directly.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BigPackInfoModel_AssistedFactory_Factory implements Factory<BigPackInfoModel_AssistedFactory> {
  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  public BigPackInfoModel_AssistedFactory_Factory(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
  }

  @Override
  public BigPackInfoModel_AssistedFactory get() {
    // Each call returns a new assisted factory, and only the provider object is passed on, so no
    // repository is obtained at this point.
    return newInstance(inspectionRepositoryProvider);
  }

  public static BigPackInfoModel_AssistedFactory_Factory create(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new BigPackInfoModel_AssistedFactory_Factory(inspectionRepositoryProvider);
  }

  public static BigPackInfoModel_AssistedFactory newInstance(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new BigPackInfoModel_AssistedFactory(inspectionRepositoryProvider);
  }
}
