/*
 * Creates DailyTubeStatisticsViewModel instances on request, giving each the InspectionRepository
 * taken from an injected provider.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.selritec.nat.portable.repository.InspectionRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class DailyTubeStatisticsViewModel_AssistedFactory implements ViewModelAssistedFactory<DailyTubeStatisticsViewModel> {
  private final Provider<InspectionRepository> inspectionRepository;

  @Inject
  DailyTubeStatisticsViewModel_AssistedFactory(
      Provider<InspectionRepository> inspectionRepository) {
    this.inspectionRepository = inspectionRepository;
  }

  @Override
  public DailyTubeStatisticsViewModel create(SavedStateHandle handle) {
    // The provider is queried on every create call, so whether models share a repository depends
    // on how that repository is bound.
    return new DailyTubeStatisticsViewModel(inspectionRepository.get());
  }
}
