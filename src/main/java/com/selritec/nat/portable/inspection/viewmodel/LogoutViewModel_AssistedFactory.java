/*
 * Builds LogoutViewModel instances for the androidx.hilt ViewModel factory. Hilt injects a
 * repository provider once, and each create call pulls a repository from that provider and passes
 * it to the view model constructor.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.selritec.nat.portable.repository.InspectionRepository;

import javax.inject.Inject;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LogoutViewModel_AssistedFactory implements ViewModelAssistedFactory<LogoutViewModel> {
  private final Provider<InspectionRepository> inspectionRepository;

  @Inject
  LogoutViewModel_AssistedFactory(Provider<InspectionRepository> inspectionRepository) {
    this.inspectionRepository = inspectionRepository;
  }

  @Override
  public LogoutViewModel create(SavedStateHandle handle) {
    // The SavedStateHandle is ignored. Because get() runs on every creation, the repository's
    // scoping decides whether instances share one repository.
    return new LogoutViewModel(inspectionRepository.get());
  }
}
