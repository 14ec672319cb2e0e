/*
 * Lets Hilt inject InspectionMenuFragment, the type this class casts itself to in inject(). Each
 * onAttach overload lets BaseFragment attach, then creates a context wrapper once and injects.
 * inject() takes the fragment component from a FragmentComponentManager that is built lazily under
 * a lock, casts it to the injector type and hands it this fragment. getContext and the layout
 * inflater expose wrapped contexts, and ViewModels use Hilt's factory when one is available.
 */
package com.selritec.nat.portable.inspection.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.selritec.nat.portable.inspection.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Written as Hilt's processor generates it for @AndroidEntryPoint InspectionMenuFragment (no annotation processor
 * runs in this build).
 */
public abstract class Hilt_InspectionMenuFragment extends BaseFragment implements GeneratedComponentManager<Object> {
  /**
   * Set once by the first attach and kept afterwards; getContext returns null until that has
   * happened.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile so a reader outside the synchronized block sees the manager only after it is fully
   * constructed.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  @Override
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects attaching to a different activity after the first attach, as the kept wrapper still
    // refers to the first host.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  /**
   * Skipped when a wrapper already exists, so repeated attaches never stack wrappers.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater's own context gets wrapped with this fragment too, so inflated views receive a
    // context bound to the fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected final FragmentComponentManager componentManager() {
    // Double-checked locking keeps creation to one manager even when threads race, and avoids the
    // lock once the field is set.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Called from both onAttach overloads, so injection repeats on each attach.
   */
  protected void inject() {
    ((InspectionMenuFragment_GeneratedInjector) generatedComponent()).injectInspectionMenuFragment(UnsafeCasts.<InspectionMenuFragment>unsafeCast(this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
    // When Hilt offers no factory, BaseFragment's default is returned instead.
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }
}
