/*
 * Supplies a LoginRepository by resolving a LoginRemoteDataSource from its provider and passing it
 * to LoginRepositoryModule.INSTANCE.provideLoginRepository.
 */
package com.selritec.nat.portable.di;

import com.selritec.nat.portable.repository.LoginRemoteDataSource;
import com.selritec.nat.portable.repository.LoginRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginRepositoryModule_ProvideLoginRepositoryFactory implements Factory<LoginRepository> {
  private final Provider<LoginRemoteDataSource> loginRemoteDataSourceProvider;

  public LoginRepositoryModule_ProvideLoginRepositoryFactory(
      Provider<LoginRemoteDataSource> loginRemoteDataSourceProvider) {
    this.loginRemoteDataSourceProvider = loginRemoteDataSourceProvider;
  }

  @Override
  public LoginRepository get() {
    // The remote data source is fetched from its provider on every get call, before the module
    // method runs.
    return provideLoginRepository(loginRemoteDataSourceProvider.get());
  }

  public static LoginRepositoryModule_ProvideLoginRepositoryFactory create(
      Provider<LoginRemoteDataSource> loginRemoteDataSourceProvider) {
    // Each create call allocates a new factory, unlike the no-argument factories, which share one
    // holder instance.
    return new LoginRepositoryModule_ProvideLoginRepositoryFactory(loginRemoteDataSourceProvider);
  }

  public static LoginRepository provideLoginRepository(
      LoginRemoteDataSource loginRemoteDataSource) {
    // A null repository from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(LoginRepositoryModule.INSTANCE.provideLoginRepository(loginRemoteDataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
