/*
 * Creates InspectionScanViewModel instances, handing each the application Context and an
 * InspectionRepository, both resolved from injected providers when create is called.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import android.content.Context;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;
import javax.inject.Provider;

public final class InspectionScanViewModel_AssistedFactory implements ViewModelAssistedFactory<InspectionScanViewModel> {
  private final Provider<Context> appContext;

  private final Provider<InspectionRepository> inspectionScanRepository;

  /**
   * The ApplicationContext qualifier picks Hilt's application Context binding, so the model
   * receives the application rather than an Activity.
   */
  @Inject
  InspectionScanViewModel_AssistedFactory(@ApplicationContext Provider<Context> appContext,
      Provider<InspectionRepository> inspectionScanRepository) {
    this.appContext = appContext;
    this.inspectionScanRepository = inspectionScanRepository;
  }

  @Override
  public InspectionScanViewModel create(SavedStateHandle handle) {
    // The argument order matches the model constructor: context first, repository second. Both
    // providers are queried anew on each call.
    return new InspectionScanViewModel(appContext.get(), inspectionScanRepository.get());
  }
}
