/*
 * Supplies DuplicateViewModel_AssistedFactory objects to Dagger. It holds the repository provider
 * without resolving it and passes it to a new assisted factory on every get call. The static
 * create and newInstance methods build this factory or the assisted factory directly.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuplicateViewModel_AssistedFactory_Factory implements Factory<DuplicateViewModel_AssistedFactory> {
  private final Provider<InspectionRepository> inspectionScanRepositoryProvider;

  public DuplicateViewModel_AssistedFactory_Factory(
      Provider<InspectionRepository> inspectionScanRepositoryProvider) {
    this.inspectionScanRepositoryProvider = inspectionScanRepositoryProvider;
  }

  @Override
  public DuplicateViewModel_AssistedFactory get() {
    // Returns a fresh assisted factory per call, and only the provider is handed over, so no
    // repository is obtained here.
    return newInstance(inspectionScanRepositoryProvider);
  }

  public static DuplicateViewModel_AssistedFactory_Factory create(
      Provider<InspectionRepository> inspectionScanRepositoryProvider) {
    return new DuplicateViewModel_AssistedFactory_Factory(inspectionScanRepositoryProvider);
  }

  public static DuplicateViewModel_AssistedFactory newInstance(
      Provider<InspectionRepository> inspectionScanRepositoryProvider) {
    return new DuplicateViewModel_AssistedFactory(inspectionScanRepositoryProvider);
  }
}
