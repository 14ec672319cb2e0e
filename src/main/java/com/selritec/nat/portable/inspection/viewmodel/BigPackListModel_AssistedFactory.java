/*
 * Creates BigPackListModel instances on request, passing each one the InspectionRepository taken
 * from an injected provider.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.selritec.nat.portable.repository.InspectionRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class BigPackListModel_AssistedFactory implements ViewModelAssistedFactory<BigPackListModel> {
  private final Provider<InspectionRepository> inspectionRepository;

  @Inject
  BigPackListModel_AssistedFactory(Provider<InspectionRepository> inspectionRepository) {
    this.inspectionRepository = inspectionRepository;
  }

  @Override
  public BigPackListModel create(SavedStateHandle handle) {
    // The provider is resolved at creation time, not at injection, so each new model gets whatever
    // instance the provider yields then.
    return new BigPackListModel(inspectionRepository.get());
  }
}
