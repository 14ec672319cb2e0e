/*
 * Supplies CodeScanViewModel instances to the Hilt view-model factory map, resolving the
 * LoginRepository dependency through a Provider.
 */
package com.selritec.nat.portable.device;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.selritec.nat.portable.repository.LoginRepository;

import javax.inject.Inject;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class CodeScanViewModel_AssistedFactory implements ViewModelAssistedFactory<CodeScanViewModel> {
  private final Provider<LoginRepository> loginRepository;

  @Inject
  CodeScanViewModel_AssistedFactory(Provider<LoginRepository> loginRepository) {
    this.loginRepository = loginRepository;
  }

  @Override
  public CodeScanViewModel create(SavedStateHandle handle) {
    // The repository is taken from the provider on each create call, and the SavedStateHandle
    // argument is not passed on to the view model.
    return new CodeScanViewModel(loginRepository.get());
  }
}
