/*
 * Creates LoginViewModel instances for the androidx.hilt ViewModel factory. A login repository is
 * taken from the injected provider on each create call and handed to the constructor.
 */
package com.selritec.nat.portable.login;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.selritec.nat.portable.repository.LoginRepository;

import javax.inject.Inject;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginViewModel_AssistedFactory implements ViewModelAssistedFactory<LoginViewModel> {
  private final Provider<LoginRepository> loginRepository;

  @Inject
  LoginViewModel_AssistedFactory(Provider<LoginRepository> loginRepository) {
    this.loginRepository = loginRepository;
  }

  @Override
  public LoginViewModel create(SavedStateHandle handle) {
    // The SavedStateHandle is ignored, and the repository's scoping decides whether view models
    // share one repository.
    return new LoginViewModel(loginRepository.get());
  }
}
