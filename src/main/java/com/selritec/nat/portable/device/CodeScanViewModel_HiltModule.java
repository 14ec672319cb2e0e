/*
 * Registers CodeScanViewModel_AssistedFactory in a Dagger map of view-model factories, keyed by
 * the view model's fully qualified class name string.
 */
package com.selritec.nat.portable.device;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface CodeScanViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.selritec.nat.portable.device.CodeScanViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(CodeScanViewModel_AssistedFactory factory);
}
