/*
 * Registers the logout assisted factory in a multibound map, keyed by the view model's fully
 * qualified class name, which the Hilt ViewModel factory looks up to build that view model.
 */
package com.selritec.nat.portable.inspection.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface LogoutViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.selritec.nat.portable.inspection.viewmodel.LogoutViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(LogoutViewModel_AssistedFactory factory);
}
