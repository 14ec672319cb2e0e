/*
 * Creates TubeInfoViewModel instances for the androidx.hilt ViewModel factory. It holds providers
 * for the application Context and the inspection repository and resolves both anew on every create
 * call.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import android.content.Context;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TubeInfoViewModel_AssistedFactory implements ViewModelAssistedFactory<TubeInfoViewModel> {
  private final Provider<Context> appContext;

  private final Provider<InspectionRepository> inspectionScanRepository;

  // The @ApplicationContext qualifier binds the first provider to the application-wide Context
  // rather than to an Activity's.
  @Inject
  TubeInfoViewModel_AssistedFactory(@ApplicationContext Provider<Context> appContext,
      Provider<InspectionRepository> inspectionScanRepository) {
    this.appContext = appContext;
    this.inspectionScanRepository = inspectionScanRepository;
  }

  @Override
  public TubeInfoViewModel create(SavedStateHandle handle) {
    // Arguments follow the view model constructor's order, context first and repository second,
    // and the handle is unused.
    return new TubeInfoViewModel(appContext.get(), inspectionScanRepository.get());
  }
}
