/*
 * Adds the BigPackScanViewModel assisted factory to Dagger's map of ViewModel factories under the
 * model's fully qualified class name, which is the key the ViewModel lookup uses.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface BigPackScanViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.selritec.nat.portable.inspection.viewmodel.BigPackScanViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(
      BigPackScanViewModel_AssistedFactory factory);
}
