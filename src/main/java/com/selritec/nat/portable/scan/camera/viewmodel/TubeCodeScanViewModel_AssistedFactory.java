/*
 * Builds a TubeCodeScanViewModel when asked, holding providers for the application context and
 * inspection repository and fetching their values only when create runs.
 */
package com.selritec.nat.portable.scan.camera.viewmodel;

import android.content.Context;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;
import javax.inject.Provider;

public final class TubeCodeScanViewModel_AssistedFactory implements
    ViewModelAssistedFactory<TubeCodeScanViewModel> {
  private final Provider<Context> appContext;

  private final Provider<InspectionRepository> inspectionScanRepository;

  /**
   * The context provider is qualified as the application context, so the view model gets the
   * app-wide Context rather than an activity's.
   */
  @Inject
  TubeCodeScanViewModel_AssistedFactory(@ApplicationContext Provider<Context> appContext,
      Provider<InspectionRepository> inspectionScanRepository) {
    this.appContext = appContext;
    this.inspectionScanRepository = inspectionScanRepository;
  }

  @Override
  public TubeCodeScanViewModel create(SavedStateHandle handle) {
    return new TubeCodeScanViewModel(appContext.get(), inspectionScanRepository.get());
  }
}
