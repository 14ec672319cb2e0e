/*
 * Supplies InspectionMenuViewModel_AssistedFactory objects to Dagger. It keeps the repository
 * provider unresolved and passes it to a new assisted factory on every get call. The static create
 * and newInstance methods build this factory or the assisted factory directly.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InspectionMenuViewModel_AssistedFactory_Factory implements Factory<InspectionMenuViewModel_AssistedFactory> {
  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  public InspectionMenuViewModel_AssistedFactory_Factory(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
  }

  @Override
  public InspectionMenuViewModel_AssistedFactory get() {
    // Each call returns a new assisted factory, and only the provider object is passed on, so no
    // repository is produced at this step.
    return newInstance(inspectionRepositoryProvider);
  }

  public static InspectionMenuViewModel_AssistedFactory_Factory create(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new InspectionMenuViewModel_AssistedFactory_Factory(inspectionRepositoryProvider);
  }

  public static InspectionMenuViewModel_AssistedFactory newInstance(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new InspectionMenuViewModel_AssistedFactory(inspectionRepositoryProvider);
  }
}
