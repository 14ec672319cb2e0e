/*
 * Dagger factory that yields a LogoutViewModel_AssistedFactory. The static create wraps the
 * repository provider, and every get hands that same provider to newInstance, which builds a new
 * assisted factory each time instead of caching one.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LogoutViewModel_AssistedFactory_Factory implements Factory<LogoutViewModel_AssistedFactory> {
  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  public LogoutViewModel_AssistedFactory_Factory(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
  }

  @Override
  public LogoutViewModel_AssistedFactory get() {
    // The provider itself is passed, not a repository, so no repository is resolved until the
    // assisted factory's create runs.
    return newInstance(inspectionRepositoryProvider);
  }

  public static LogoutViewModel_AssistedFactory_Factory create(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new LogoutViewModel_AssistedFactory_Factory(inspectionRepositoryProvider);
  }

  public static LogoutViewModel_AssistedFactory newInstance(
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new LogoutViewModel_AssistedFactory(inspectionRepositoryProvider);
  }
}
