/*
 * Dagger Factory that builds CodeScanViewModel_AssistedFactory objects, handing each one the
 * LoginRepository provider rather than a resolved repository, so the repository is only resolved
 * later, when the assisted factory creates a view model.
 */
package com.selritec.nat.portable.device;

import com.selritec.nat.portable.repository.LoginRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CodeScanViewModel_AssistedFactory_Factory implements Factory<CodeScanViewModel_AssistedFactory> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public CodeScanViewModel_AssistedFactory_Factory(
      Provider<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public CodeScanViewModel_AssistedFactory get() {
    // Passes the provider itself, not the result of its get call, so no repository is built here.
    return newInstance(loginRepositoryProvider);
  }

  // Each create call allocates a new factory, while newInstance skips the factory and builds the
  // assisted factory directly.
  public static CodeScanViewModel_AssistedFactory_Factory create(
      Provider<LoginRepository> loginRepositoryProvider) {
    return new CodeScanViewModel_AssistedFactory_Factory(loginRepositoryProvider);
  }

  public static CodeScanViewModel_AssistedFactory newInstance(
      Provider<LoginRepository> loginRepository) {
    return new CodeScanViewModel_AssistedFactory(loginRepository);
  }
}
