/*
 * Supplies an InspectionRepository by resolving a local and a remote inspection data source from
 * their providers and passing both to
 * InspectionScanModule.INSTANCE.provideInspectionScanRepository. The get method resolves its
 * dependencies anew on each call, and the static helpers let callers either build the factory or
 * call the provider method directly with ready-made data sources.
 */
package com.selritec.nat.portable.di;

import com.selritec.nat.portable.repository.InspectionLocalDataSource;
import com.selritec.nat.portable.repository.InspectionRemoteDataSource;
import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InspectionScanModule_ProvideInspectionScanRepositoryFactory implements Factory<InspectionRepository> {
  private final Provider<InspectionLocalDataSource> localDataSourceProvider;

  private final Provider<InspectionRemoteDataSource> remoteDataSourceProvider;

  public InspectionScanModule_ProvideInspectionScanRepositoryFactory(
      Provider<InspectionLocalDataSource> localDataSourceProvider,
      Provider<InspectionRemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public InspectionRepository get() {
    // Both providers are asked on every get call, local first and then remote; whether the same
    // instances come back depends on how those providers are scoped.
    return provideInspectionScanRepository(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static InspectionScanModule_ProvideInspectionScanRepositoryFactory create(
      Provider<InspectionLocalDataSource> localDataSourceProvider,
      Provider<InspectionRemoteDataSource> remoteDataSourceProvider) {
    return new InspectionScanModule_ProvideInspectionScanRepositoryFactory(localDataSourceProvider, remoteDataSourceProvider);
  }

  public static InspectionRepository provideInspectionScanRepository(
      InspectionLocalDataSource localDataSource, InspectionRemoteDataSource remoteDataSource) {
    // A null result from the module method throws a NullPointerException with this message instead
    // of being returned.
    return Preconditions.checkNotNull(InspectionScanModule.INSTANCE.provideInspectionScanRepository(localDataSource, remoteDataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
