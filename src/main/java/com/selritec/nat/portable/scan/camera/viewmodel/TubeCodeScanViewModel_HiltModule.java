/*
 * Binds TubeCodeScanViewModel_AssistedFactory into a map of view-model factories, keyed by the
 * view model's fully qualified class name.
 */
package com.selritec.nat.portable.scan.camera.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface TubeCodeScanViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.selritec.nat.portable.scan.camera.viewmodel.TubeCodeScanViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(TubeCodeScanViewModel_AssistedFactory factory);
}
