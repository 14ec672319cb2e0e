/*
 * Base class of NatPortableApp that owns its Hilt application component. The manager builds the
 * component through the supplier the first time it is asked for it, and onCreate uses that
 * component to inject the app before the platform's own onCreate runs.
 */
package com.selritec.nat.portable;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Written as Hilt's processor generates it for @HiltAndroidApp NatPortableApp (no annotation
 * processor runs in this build): it builds the application component.
 */
public abstract class Hilt_NatPortableApp extends Application implements GeneratedComponentManager<Object> {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The application context module is given this object, so the graph's application context is
      // the app itself.
      return DaggerNatPortableApp_HiltComponents_ApplicationC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_NatPortableApp.this))
          .build();
    }
  });

  protected final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    ((NatPortableApp_GeneratedInjector) generatedComponent()).injectNatPortableApp(UnsafeCasts.<NatPortableApp>unsafeCast(this));
    // Runs after injection, so NatPortableApp.onCreate, which calls this first, finds its injected
    // fields already set.
    super.onCreate();
  }
}
