/*
 * Creates InspectionMenuViewModel instances on request, giving each the InspectionRepository taken
 * from an injected provider.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.selritec.nat.portable.repository.InspectionRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class InspectionMenuViewModel_AssistedFactory implements ViewModelAssistedFactory<InspectionMenuViewModel> {
  private final Provider<InspectionRepository> inspectionRepository;

  @Inject
  InspectionMenuViewModel_AssistedFactory(Provider<InspectionRepository> inspectionRepository) {
    this.inspectionRepository = inspectionRepository;
  }

  @Override
  public InspectionMenuViewModel create(SavedStateHandle handle) {
    // The provider is asked for a repository on every create call rather than once in the
    // constructor.
    return new InspectionMenuViewModel(inspectionRepository.get());
  }
}
