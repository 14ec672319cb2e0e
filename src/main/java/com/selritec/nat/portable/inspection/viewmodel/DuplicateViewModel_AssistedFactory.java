/*
 * Creates DuplicateViewModel instances on request, giving each the InspectionRepository taken from
 * an injected provider.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.selritec.nat.portable.repository.InspectionRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class DuplicateViewModel_AssistedFactory implements ViewModelAssistedFactory<DuplicateViewModel> {
  private final Provider<InspectionRepository> inspectionScanRepository;

  @Inject
  DuplicateViewModel_AssistedFactory(
      Provider<InspectionRepository> inspectionScanRepository) {
    this.inspectionScanRepository = inspectionScanRepository;
  }

  @Override
  public DuplicateViewModel create(SavedStateHandle handle) {
    // The provider is resolved at each create call, so every model gets the instance the provider
    // yields at that moment.
    return new DuplicateViewModel(inspectionScanRepository.get());
  }
}
