/*
 * Fills TubeCodeScanActivity's injected fields through Hilt before CodeScanActivity's onCreate and
 * supplies Hilt's ViewModel factory. inject casts the component of a lazily created
 * ActivityComponentManager to the activity's injector interface and hands it this activity.
 */
package com.selritec.nat.portable.scan.camera;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Written as Hilt's processor generates it for @AndroidEntryPoint TubeCodeScanActivity (no annotation processor
 * runs in this build).
 */
public abstract class Hilt_TubeCodeScanActivity extends CodeScanActivity implements GeneratedComponentManager<Object> {
  /**
   * Null until the first componentManager() call; volatile so threads reading it outside the lock
   * see the complete manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Because injection happens first, CodeScanActivity.onCreate and TubeCodeScanActivity's onCreate
   * code see the injected fields.
   */
  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Checked without the lock, then again inside it, so only one manager is ever created for this
   * activity.
   */
  protected final ActivityComponentManager componentManager() {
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
   * Passes this as a TubeCodeScanActivity, the type the injector interface fills.
   */
  protected void inject() {
    ((TubeCodeScanActivity_GeneratedInjector) generatedComponent()).injectTubeCodeScanActivity(UnsafeCasts.<TubeCodeScanActivity>unsafeCast(this));
  }

  /**
   * When DefaultViewModelFactories returns null, the superclass factory is returned instead.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }
}
