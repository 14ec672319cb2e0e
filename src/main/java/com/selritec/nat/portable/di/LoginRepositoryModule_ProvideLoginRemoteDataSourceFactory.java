/*
 * Supplies a LoginRemoteDataSource from LoginRepositoryModule.INSTANCE; with no dependencies, one
 * shared factory object serves every create call.
 */
package com.selritec.nat.portable.di;

import com.selritec.nat.portable.repository.LoginRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginRepositoryModule_ProvideLoginRemoteDataSourceFactory implements Factory<LoginRemoteDataSource> {
  @Override
  public LoginRemoteDataSource get() {
    return provideLoginRemoteDataSource();
  }

  public static LoginRepositoryModule_ProvideLoginRemoteDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoginRemoteDataSource provideLoginRemoteDataSource() {
    // Each get call asks the module again; a null result throws a NullPointerException rather than
    // being returned.
    return Preconditions.checkNotNull(LoginRepositoryModule.INSTANCE.provideLoginRemoteDataSource(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    /**
     * Holder-class idiom: the JVM builds this instance lazily and thread-safely on first access to
     * InstanceHolder.
     */
    private static final LoginRepositoryModule_ProvideLoginRemoteDataSourceFactory INSTANCE = new LoginRepositoryModule_ProvideLoginRemoteDataSourceFactory();
  }
}
