/*
 * Declares the scopes of the app's dependency graph as abstract classes, from the singleton
 * application component down to the activity, fragment, view and service components. Each one
 * lists the injector interfaces of the classes it fills, so a component reached from an activity
 * or fragment can be cast to that class's injector. The builder entry points on a parent let the
 * matching component manager create the child from it. Adding an injected activity or fragment
 * means adding its injector to ActivityC or FragmentC here.
 */
package com.selritec.nat.portable;

import com.selritec.nat.portable.device.DeviceInfoActivity_GeneratedInjector;
import com.selritec.nat.portable.inspection.InspectionActivity_GeneratedInjector;
import com.selritec.nat.portable.inspection.fragment.BigPackInfoFragment_GeneratedInjector;
import com.selritec.nat.portable.inspection.fragment.BigPackListFragment_GeneratedInjector;
import com.selritec.nat.portable.inspection.fragment.BigPackScanFragment_GeneratedInjector;
import com.selritec.nat.portable.inspection.fragment.CustomModeFragment_GeneratedInjector;
import com.selritec.nat.portable.inspection.fragment.DailyTubeStatisticsFragment_GeneratedInjector;
import com.selritec.nat.portable.inspection.fragment.DuplicateFragment_GeneratedInjector;
import com.selritec.nat.portable.inspection.fragment.InspectionMenuFragment_GeneratedInjector;
import com.selritec.nat.portable.inspection.fragment.InspectionScanFragment_GeneratedInjector;
import com.selritec.nat.portable.inspection.fragment.LogoutFragment_GeneratedInjector;
import com.selritec.nat.portable.inspection.fragment.SamplingModeFragment_GeneratedInjector;
import com.selritec.nat.portable.inspection.fragment.TransportModeFragment_GeneratedInjector;
import com.selritec.nat.portable.inspection.fragment.TubeInfoFragment_GeneratedInjector;
import com.selritec.nat.portable.login.InstitutionLocationActivity_GeneratedInjector;
import com.selritec.nat.portable.login.InstitutionLocationScanActivity_GeneratedInjector;
import com.selritec.nat.portable.login.LoginActivity_GeneratedInjector;
import com.selritec.nat.portable.login.SelectSampleTypeActivity_GeneratedInjector;
import com.selritec.nat.portable.scan.camera.PersonCodeScanActivity_GeneratedInjector;
import com.selritec.nat.portable.scan.camera.TubeCodeScanActivity_GeneratedInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component types of the app's Hilt graph, written as Hilt's processor generates them for
 * @HiltAndroidApp NatPortableApp (no annotation processor runs in this build);
 * DaggerNatPortableApp_HiltComponents_ApplicationC implements them. Each component carries the
 * library's entry points and the injectors of the entry points it serves.
 */
public final class NatPortableApp_HiltComponents {
  /**
   * Never instantiated; only the nested types are used.
   */
  private NatPortableApp_HiltComponents() {
  }

  /**
   * The singleton component. It implements NatPortableApp_GeneratedInjector, which lets
   * Hilt_NatPortableApp cast generatedComponent() in onCreate, and its builder entry points are
   * how the retained-activity and service components are built below it.
   */
  public abstract static class ApplicationC implements NatPortableApp_GeneratedInjector,
      SingletonComponent,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * Lives across an activity's configuration changes and is the parent from which each ActivityC
   * is built, through its builder entry point.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * Dispatches onCleared to its listeners when the activity's retained state is cleared.
     */
    private final ActivityRetainedLifecycle activityRetainedLifecycle = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

    /**
     * Returns the one instance held in the field, so the listeners registered on it are the ones
     * told when the retained state is cleared.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycle;
    }

    /**
     * Typed builder for this component; the retained component manager reaches it through
     * ApplicationC's entry point.
     */
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Activity scope. It carries the injectors of the eight activities that take injection, and
   * DefaultViewModelFactories.ActivityEntryPoint gives them their Hilt view model factory.
   */
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      DeviceInfoActivity_GeneratedInjector,
      InspectionActivity_GeneratedInjector,
      InstitutionLocationActivity_GeneratedInjector,
      InstitutionLocationScanActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector,
      PersonCodeScanActivity_GeneratedInjector,
      SelectSampleTypeActivity_GeneratedInjector,
      TubeCodeScanActivity_GeneratedInjector {
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Fragment scope, built from an ActivityC through FragmentComponentBuilderEntryPoint, so a
   * fragment's graph sits under its activity's graph. It carries the injectors of the twelve
   * inspection fragments and can build view components that know their fragment.
   */
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent,
      BigPackInfoFragment_GeneratedInjector,
      BigPackListFragment_GeneratedInjector,
      BigPackScanFragment_GeneratedInjector,
      CustomModeFragment_GeneratedInjector,
      DailyTubeStatisticsFragment_GeneratedInjector,
      DuplicateFragment_GeneratedInjector,
      InspectionMenuFragment_GeneratedInjector,
      InspectionScanFragment_GeneratedInjector,
      LogoutFragment_GeneratedInjector,
      SamplingModeFragment_GeneratedInjector,
      TransportModeFragment_GeneratedInjector,
      TubeInfoFragment_GeneratedInjector {
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * The view component lists no injector, so it fills no view's fields.
   */
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Like ViewC but built under a fragment, through FragmentC's entry point; it also lists no
   * injectors.
   */
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Built from ApplicationC through the service builder entry point; with no injectors listed, no
   * service takes injection from it.
   */
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
