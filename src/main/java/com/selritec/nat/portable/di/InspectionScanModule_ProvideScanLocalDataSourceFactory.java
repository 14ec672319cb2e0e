/*
 * Supplies an InspectionLocalDataSource built by InspectionScanModule.INSTANCE from a Context that
 * is resolved from the injected provider.
 */
package com.selritec.nat.portable.di;

import android.content.Context;

import com.selritec.nat.portable.repository.InspectionLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InspectionScanModule_ProvideScanLocalDataSourceFactory implements Factory<InspectionLocalDataSource> {
  private final Provider<Context> appContextProvider;

  public InspectionScanModule_ProvideScanLocalDataSourceFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public InspectionLocalDataSource get() {
    // The Context is fetched at call time, so each get call asks the provider again before
    // building the data source.
    return provideScanLocalDataSource(appContextProvider.get());
  }

  public static InspectionScanModule_ProvideScanLocalDataSourceFactory create(
      Provider<Context> appContextProvider) {
    return new InspectionScanModule_ProvideScanLocalDataSourceFactory(appContextProvider);
  }

  public static InspectionLocalDataSource provideScanLocalDataSource(Context context) {
    // A null data source from the module raises a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(InspectionScanModule.INSTANCE.provideScanLocalDataSource(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
