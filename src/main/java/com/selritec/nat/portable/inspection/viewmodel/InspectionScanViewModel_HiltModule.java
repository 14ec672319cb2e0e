/*
 * Adds the InspectionScanViewModel assisted factory to Dagger's map of ViewModel factories under
 * the model's fully qualified class name, which is the key the ViewModel lookup uses.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface InspectionScanViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.selritec.nat.portable.inspection.viewmodel.InspectionScanViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(
      InspectionScanViewModel_AssistedFactory factory);
}
