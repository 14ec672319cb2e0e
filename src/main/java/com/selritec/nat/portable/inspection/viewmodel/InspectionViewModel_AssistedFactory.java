/*
 * Creates InspectionViewModel instances, handing each the application Context and an
 * InspectionRepository, both resolved from injected providers at creation time.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import android.content.Context;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.selritec.nat.portable.repository.InspectionRepository;

import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;
import javax.inject.Provider;

public final class InspectionViewModel_AssistedFactory implements ViewModelAssistedFactory<InspectionViewModel> {
  private final Provider<Context> appContext;

  private final Provider<InspectionRepository> inspectionRepository;

  /**
   * The ApplicationContext qualifier selects Hilt's application Context binding, so the model
   * receives the application rather than an Activity.
   */
  @Inject
  InspectionViewModel_AssistedFactory(@ApplicationContext Provider<Context> appContext,
      Provider<InspectionRepository> inspectionRepository) {
    this.appContext = appContext;
    this.inspectionRepository = inspectionRepository;
  }

  @Override
  public InspectionViewModel create(SavedStateHandle handle) {
    // The argument order follows the model constructor: context first, repository second.
    return new InspectionViewModel(appContext.get(), inspectionRepository.get());
  }
}
