/*
 * Supplies DailyTubeStatisticsViewModel_AssistedFactory objects to Dagger. It holds the repository
 * provider without resolving it and hands it to a new assisted factory on each get call. The
 * static create and newInstance methods build this factory or the assisted factory directly.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DailyTubeStatisticsViewModel_AssistedFactory_Factory implements Factory<DailyTubeStatisticsViewModel_AssistedFactory> {
  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  public DailyTubeStatisticsViewModel_AssistedFactory_Factory(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
  }

  @Override
  public DailyTubeStatisticsViewModel_AssistedFactory get() {
    // Returns a fresh assisted factory each time, passing the provider itself so that no
    // repository is produced yet.
    return newInstance(inspectionRepositoryProvider);
  }

  public static DailyTubeStatisticsViewModel_AssistedFactory_Factory create(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new DailyTubeStatisticsViewModel_AssistedFactory_Factory(inspectionRepositoryProvider);
  }

  public static DailyTubeStatisticsViewModel_AssistedFactory newInstance(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new DailyTubeStatisticsViewModel_AssistedFactory(inspectionRepositoryProvider);
  }
}
