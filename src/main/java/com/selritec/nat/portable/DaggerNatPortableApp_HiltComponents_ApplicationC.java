/*
 * Wires the app's dependency graph for Hilt. One application-wide component owns the context
 * module and lazily builds one shared InspectionRepository and one shared LoginRepository. Nested
 * components for retained activities, activities, fragments, views and services are inner classes,
 * so they reach those shared instances through the enclosing object. Activity and fragment
 * components expose a ViewModelProvider.Factory backed by a map from view model class name to a
 * provider of its assisted factory, and each factory receives providers that lead back to the
 * application-level repositories and Context. Repositories are memoized behind sentinels with
 * double-checked locking, and the builder must get an ApplicationContextModule before build().
 */
package com.selritec.nat.portable;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selritec.nat.portable.device.CodeScanViewModel_AssistedFactory;
import com.selritec.nat.portable.device.CodeScanViewModel_AssistedFactory_Factory;
import com.selritec.nat.portable.device.DeviceInfoActivity;
import com.selritec.nat.portable.di.InspectionScanModule;
import com.selritec.nat.portable.di.InspectionScanModule_ProvideInspectionScanRepositoryFactory;
import com.selritec.nat.portable.di.InspectionScanModule_ProvideScanLocalDataSourceFactory;
import com.selritec.nat.portable.di.InspectionScanModule_ProvideScanRemoteDateSourceFactory;
import com.selritec.nat.portable.di.LoginRepositoryModule;
import com.selritec.nat.portable.di.LoginRepositoryModule_ProvideLoginRemoteDataSourceFactory;
import com.selritec.nat.portable.di.LoginRepositoryModule_ProvideLoginRepositoryFactory;
import com.selritec.nat.portable.inspection.InspectionActivity;
import com.selritec.nat.portable.inspection.fragment.BigPackInfoFragment;
import com.selritec.nat.portable.inspection.fragment.BigPackListFragment;
import com.selritec.nat.portable.inspection.fragment.BigPackScanFragment;
import com.selritec.nat.portable.inspection.fragment.CustomModeFragment;
import com.selritec.nat.portable.inspection.fragment.DailyTubeStatisticsFragment;
import com.selritec.nat.portable.inspection.fragment.DuplicateFragment;
import com.selritec.nat.portable.inspection.fragment.InspectionMenuFragment;
import com.selritec.nat.portable.inspection.fragment.InspectionScanFragment;
import com.selritec.nat.portable.inspection.fragment.LogoutFragment;
import com.selritec.nat.portable.inspection.fragment.SamplingModeFragment;
import com.selritec.nat.portable.inspection.fragment.TransportModeFragment;
import com.selritec.nat.portable.inspection.fragment.TubeInfoFragment;
import com.selritec.nat.portable.inspection.viewmodel.BigPackInfoModel_AssistedFactory;
import com.selritec.nat.portable.inspection.viewmodel.BigPackInfoModel_AssistedFactory_Factory;
import com.selritec.nat.portable.inspection.viewmodel.BigPackListModel_AssistedFactory;
import com.selritec.nat.portable.inspection.viewmodel.BigPackListModel_AssistedFactory_Factory;
import com.selritec.nat.portable.inspection.viewmodel.BigPackScanViewModel_AssistedFactory;
import com.selritec.nat.portable.inspection.viewmodel.BigPackScanViewModel_AssistedFactory_Factory;
import com.selritec.nat.portable.inspection.viewmodel.DailyTubeStatisticsViewModel_AssistedFactory;
import com.selritec.nat.portable.inspection.viewmodel.DailyTubeStatisticsViewModel_AssistedFactory_Factory;
import com.selritec.nat.portable.inspection.viewmodel.DuplicateViewModel_AssistedFactory;
import com.selritec.nat.portable.inspection.viewmodel.DuplicateViewModel_AssistedFactory_Factory;
import com.selritec.nat.portable.inspection.viewmodel.InspectionMenuViewModel_AssistedFactory;
import com.selritec.nat.portable.inspection.viewmodel.InspectionMenuViewModel_AssistedFactory_Factory;
import com.selritec.nat.portable.inspection.viewmodel.InspectionScanViewModel_AssistedFactory;
import com.selritec.nat.portable.inspection.viewmodel.InspectionScanViewModel_AssistedFactory_Factory;
import com.selritec.nat.portable.inspection.viewmodel.InspectionViewModel_AssistedFactory;
import com.selritec.nat.portable.inspection.viewmodel.InspectionViewModel_AssistedFactory_Factory;
import com.selritec.nat.portable.inspection.viewmodel.LogoutViewModel_AssistedFactory;
import com.selritec.nat.portable.inspection.viewmodel.LogoutViewModel_AssistedFactory_Factory;
import com.selritec.nat.portable.inspection.viewmodel.TubeInfoViewModel_AssistedFactory;
import com.selritec.nat.portable.inspection.viewmodel.TubeInfoViewModel_AssistedFactory_Factory;
import com.selritec.nat.portable.login.InstitutionLocationActivity;
import com.selritec.nat.portable.login.InstitutionLocationScanActivity;
import com.selritec.nat.portable.login.LoginActivity;
import com.selritec.nat.portable.login.LoginViewModel_AssistedFactory;
import com.selritec.nat.portable.login.LoginViewModel_AssistedFactory_Factory;
import com.selritec.nat.portable.login.SelectSampleTypeActivity;
import com.selritec.nat.portable.repository.InspectionLocalDataSource;
import com.selritec.nat.portable.repository.InspectionRemoteDataSource;
import com.selritec.nat.portable.repository.InspectionRepository;
import com.selritec.nat.portable.repository.LoginRemoteDataSource;
import com.selritec.nat.portable.repository.LoginRepository;
import com.selritec.nat.portable.scan.camera.PersonCodeScanActivity;
import com.selritec.nat.portable.scan.camera.TubeCodeScanActivity;
import com.selritec.nat.portable.scan.camera.viewmodel.TubeCodeScanViewModel_AssistedFactory;
import com.selritec.nat.portable.scan.camera.viewmodel.TubeCodeScanViewModel_AssistedFactory_Factory;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Application-scoped component. Every nested component below is an inner class, so a call such as
 * getInspectionRepositoryProvider() from an activity component resolves to this instance and
 * shares its memoized objects.
 */
public final class DaggerNatPortableApp_HiltComponents_ApplicationC extends NatPortableApp_HiltComponents.ApplicationC {
    /**
     * Sole source of the application Context and Application for the whole graph; set once through
     * the builder and never replaced.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Wrapper handed to view model factories; stays null until getInspectionRepositoryProvider()
     * first runs.
     */
    private volatile Provider<InspectionRepository> provideInspectionScanRepositoryProvider;

    /**
     * Wrapper over the application Context, filled on first use by
     * getApplicationContextContextProvider().
     */
    private volatile Provider<Context> provideContextProvider;

    /**
     * Holds a MemoizedSentinel until the local data source is built, then the built instance. The
     * sentinel object also serves as the lock for that first build.
     */
    private volatile Object inspectionLocalDataSource = new MemoizedSentinel();

    /**
     * Memo slot for the remote data source, which the module builds without any input.
     */
    private volatile Object inspectionRemoteDataSource = new MemoizedSentinel();

    /**
     * Memo slot for the shared repository; building it fills the two data-source slots above if
     * they are still empty.
     */
    private volatile Object inspectionRepository = new MemoizedSentinel();

    /**
     * Memo slot for the login remote data source, the only input of loginRepository.
     */
    private volatile Object loginRemoteDataSource = new MemoizedSentinel();

    /**
     * Counterpart of provideInspectionScanRepositoryProvider for LoginRepository; null until
     * getLoginRepositoryProvider() first runs.
     */
    private volatile Provider<LoginRepository> provideLoginRepositoryProvider;

    /**
     * Memo slot for the one LoginRepository shared by all login-related view model factories.
     */
    private volatile Object loginRepository = new MemoizedSentinel();

    /**
     * Private, so instances come only from Builder.build(), which has already rejected a missing
     * module.
     */
    private DaggerNatPortableApp_HiltComponents_ApplicationC(
            ApplicationContextModule applicationContextModuleParam) {
        this.applicationContextModule = applicationContextModuleParam;
    }

    /**
     * Entry point: chain applicationContextModule(...) and then build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns the one local data source for this component. While the slot holds the sentinel, the
     * caller locks that sentinel, re-reads the slot, and only the first thread through builds the
     * object from the application Context.
     */
    private InspectionLocalDataSource getInspectionLocalDataSource() {
        Object local = inspectionLocalDataSource;
        // A value that is not the sentinel means the build has finished, so that path returns at
        // once without locking.
        if (local instanceof MemoizedSentinel) {
            // Locks the sentinel object itself, so each memo slot has its own lock and builds of
            // different slots block each other only when one build calls another.
            synchronized (local) {
                // Re-read under the lock: another thread may have finished the build while this
                // one waited. It then returns the stored instance and builds nothing a second
                // time.
                local = inspectionLocalDataSource;
                if (local instanceof MemoizedSentinel) {
                    // Takes the Context straight from the module rather than through
                    // provideContextProvider.
                    local = InspectionScanModule_ProvideScanLocalDataSourceFactory.provideScanLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
                    // reentrantCheck stores the new instance while the field still holds the
                    // sentinel. If a recursive call already stored a different object, Dagger's
                    // check throws rather than keep two singletons.
                    inspectionLocalDataSource = DoubleCheck.reentrantCheck(inspectionLocalDataSource, local);
                }
            }
        }
        // The cast holds because local is now either the stored instance or the one just built,
        // never the sentinel.
        return (InspectionLocalDataSource) local;
    }

    /**
     * Same memoized, double-checked build as getInspectionLocalDataSource(), except that the
     * module method takes no arguments.
     */
    private InspectionRemoteDataSource getInspectionRemoteDataSource() {
        Object local = inspectionRemoteDataSource;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = inspectionRemoteDataSource;
                if (local instanceof MemoizedSentinel) {
                    local = InspectionScanModule_ProvideScanRemoteDateSourceFactory.provideScanRemoteDateSource();
                    inspectionRemoteDataSource = DoubleCheck.reentrantCheck(inspectionRemoteDataSource, local);
                }
            }
        }
        return (InspectionRemoteDataSource) local;
    }

    /**
     * Builds the shared InspectionRepository once. While it holds the repository sentinel's lock,
     * it may also take the local and remote slots' locks to fill them.
     */
    private InspectionRepository getInspectionRepository() {
        Object local = inspectionRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = inspectionRepository;
                if (local instanceof MemoizedSentinel) {
                    // Example on a fresh component: the slot holds a sentinel, so the caller locks
                    // it and calls getInspectionLocalDataSource(), which builds with the Context.
                    // It then calls getInspectionRemoteDataSource(), which builds with no input,
                    // passes both to the module and stores the result. Later calls return that
                    // object without locking.
                    local = InspectionScanModule_ProvideInspectionScanRepositoryFactory.provideInspectionScanRepository(getInspectionLocalDataSource(), getInspectionRemoteDataSource());
                    inspectionRepository = DoubleCheck.reentrantCheck(inspectionRepository, local);
                }
            }
        }
        return (InspectionRepository) local;
    }

    /**
     * Returns a provider whose get() yields the memoized repository. The null check takes no lock,
     * so a race can create two SwitchingProvider(0) wrappers, but both return the single
     * repository from getInspectionRepository().
     */
    private Provider<InspectionRepository> getInspectionRepositoryProvider() {
        Provider<InspectionRepository> provider = provideInspectionScanRepositoryProvider;
        if (provider == null) {
            provider = new SwitchingProvider<>(0);
            provideInspectionScanRepositoryProvider = provider;
        }
        return provider;
    }

    /**
     * Provider over id 1. Its get() reads the Context from the module on every call instead of
     * caching it.
     */
    private Provider<Context> getApplicationContextContextProvider() {
        Provider<Context> provider = provideContextProvider;
        if (provider == null) {
            provider = new SwitchingProvider<>(1);
            provideContextProvider = provider;
        }
        return provider;
    }

    /**
     * Memoized in the same way as the inspection data sources; the login module method takes no
     * arguments.
     */
    private LoginRemoteDataSource getLoginRemoteDataSource() {
        Object local = loginRemoteDataSource;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = loginRemoteDataSource;
                if (local instanceof MemoizedSentinel) {
                    local = LoginRepositoryModule_ProvideLoginRemoteDataSourceFactory.provideLoginRemoteDataSource();
                    loginRemoteDataSource = DoubleCheck.reentrantCheck(loginRemoteDataSource, local);
                }
            }
        }
        return (LoginRemoteDataSource) local;
    }

    /**
     * Builds the shared LoginRepository once, with the same locking as getInspectionRepository().
     */
    private LoginRepository getLoginRepository() {
        Object local = loginRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = loginRepository;
                if (local instanceof MemoizedSentinel) {
                    // The login remote source comes through its own memo slot, so it is built at
                    // most once even if several repository builds race.
                    local = LoginRepositoryModule_ProvideLoginRepositoryFactory.provideLoginRepository(getLoginRemoteDataSource());
                    loginRepository = DoubleCheck.reentrantCheck(loginRepository, local);
                }
            }
        }
        return (LoginRepository) local;
    }

    /**
     * Provider over id 2. It uses the same unlocked lazy creation as
     * getInspectionRepositoryProvider(), and any duplicate wrapper still returns the one memoized
     * repository.
     */
    private Provider<LoginRepository> getLoginRepositoryProvider() {
        Provider<LoginRepository> provider = provideLoginRepositoryProvider;
        if (provider == null) {
            provider = new SwitchingProvider<>(2);
            provideLoginRepositoryProvider = provider;
        }
        return provider;
    }

    /**
     * Empty body: this component sets no fields on the application object.
     */
    @Override
    public void injectNatPortableApp(NatPortableApp natPortableApp) {
    }

    /**
     * Returns a new builder on every call; the retained component it builds holds no state of its
     * own.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedCBuilder();
    }

    /**
     * Returns a new builder on every call; a Service must be supplied before its build().
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceCBuilder();
    }

    /**
     * Collects the one required module. The two deprecated setters accept modules but keep
     * nothing.
     */
    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        /**
         * Throws NullPointerException on null; a later call overwrites an earlier module.
         */
        public Builder applicationContextModule(
                ApplicationContextModule applicationContextModuleParam) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModuleParam);
            return this;
        }

        /**
         * Null-checked and then discarded: the inspection bindings are reached through static
         * module methods, so no instance of this module is stored.
         */
        @Deprecated
        public Builder inspectionScanModule(InspectionScanModule inspectionScanModule) {
            Preconditions.checkNotNull(inspectionScanModule);
            return this;
        }

        /**
         * Same as inspectionScanModule(): checked for null and then dropped.
         */
        @Deprecated
        public Builder loginRepositoryModule(LoginRepositoryModule loginRepositoryModule) {
            Preconditions.checkNotNull(loginRepositoryModule);
            return this;
        }

        /**
         * Throws IllegalStateException through checkBuilderRequirement when
         * applicationContextModule(...) was never called. Otherwise it returns a fresh component
         * whose memo slots are all empty.
         */
        public NatPortableApp_HiltComponents.ApplicationC build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new DaggerNatPortableApp_HiltComponents_ApplicationC(applicationContextModule);
        }
    }

    /**
     * A single class serves all three application-level providers; the id chosen at construction
     * selects the binding in get().
     */
    private final class SwitchingProvider<T> implements Provider<T> {
        private final int id;

        SwitchingProvider(int id) {
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // Each case matches the id its getter passes: 0 from
            // getInspectionRepositoryProvider(), 1 from getApplicationContextContextProvider() and
            // 2 from getLoginRepositoryProvider(). A new binding needs both a new case and a
            // getter that uses its id.
            switch (id) {
                case 0: // com.selritec.nat.portable.repository.InspectionRepository
                    return (T) getInspectionRepository();

                case 1: // android.content.Context
                    // Not memoized: each get() calls the module method again.
                    return (T) ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);

                case 2: // com.selritec.nat.portable.repository.LoginRepository
                    return (T) getLoginRepository();

                // Reached only by a SwitchingProvider created with an id outside 0 to 2, and none
                // of the getters above do that.
                default:
                    throw new AssertionError(id);
            }
        }
    }

    /**
     * Needs no inputs; each build() returns a fresh ActivityRetainedCImpl.
     */
    private final class ActivityRetainedCBuilder implements NatPortableApp_HiltComponents.ActivityRetainedC.Builder {
        @Override
        public NatPortableApp_HiltComponents.ActivityRetainedC build() {
            return new ActivityRetainedCImpl();
        }
    }

    /**
     * Holds the Service only until build(); ServiceCImpl keeps no reference to it.
     */
    private final class ServiceCBuilder implements NatPortableApp_HiltComponents.ServiceC.Builder {
        private Service service;

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public NatPortableApp_HiltComponents.ServiceC build() {
            // Throws IllegalStateException when service(...) was never called.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceCImpl(service);
        }
    }

    /**
     * Declares no bindings itself. It only hands out activity component builders, whose components
     * reach the application-level memo slots through the enclosing instance.
     */
    private final class ActivityRetainedCImpl extends NatPortableApp_HiltComponents.ActivityRetainedC {
        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityCBuilder();
        }

        /**
         * Requires an Activity: a null is rejected when set, and a missing one is rejected in
         * build().
         */
        private final class ActivityCBuilder implements NatPortableApp_HiltComponents.ActivityC.Builder {
            private Activity activity;

            @Override
            public ActivityCBuilder activity(Activity activity) {
                this.activity = Preconditions.checkNotNull(activity);
                return this;
            }

            @Override
            public NatPortableApp_HiltComponents.ActivityC build() {
                Preconditions.checkBuilderRequirement(activity, Activity.class);
                return new ActivityCImpl(activity);
            }
        }

        /**
         * Per-activity component. It holds the activity and lazily created providers for the
         * thirteen assisted view model factories behind the factory used by the activity and its
         * fragments.
         */
        private final class ActivityCImpl extends NatPortableApp_HiltComponents.ActivityC {
            private final Activity activity;

            /**
             * First of thirteen provider slots, one per view model factory. Each starts null and
             * is filled by its own getter with a fixed SwitchingProvider id from 0 to 12. That id
             * selects the matching case in SwitchingProvider.get().
             */
            private volatile Provider<BigPackInfoModel_AssistedFactory> bigPackInfoModel_AssistedFactoryProvider;

            private volatile Provider<BigPackListModel_AssistedFactory> bigPackListModel_AssistedFactoryProvider;

            private volatile Provider<BigPackScanViewModel_AssistedFactory> bigPackScanViewModel_AssistedFactoryProvider;

            private volatile Provider<CodeScanViewModel_AssistedFactory> codeScanViewModel_AssistedFactoryProvider;

            private volatile Provider<DailyTubeStatisticsViewModel_AssistedFactory> dailyTubeStatisticsViewModel_AssistedFactoryProvider;

            private volatile Provider<DuplicateViewModel_AssistedFactory> duplicateViewModel_AssistedFactoryProvider;

            private volatile Provider<InspectionMenuViewModel_AssistedFactory> inspectionMenuViewModel_AssistedFactoryProvider;

            private volatile Provider<InspectionScanViewModel_AssistedFactory> inspectionScanViewModel_AssistedFactoryProvider;

            private volatile Provider<InspectionViewModel_AssistedFactory> inspectionViewModel_AssistedFactoryProvider;

            private volatile Provider<LoginViewModel_AssistedFactory> loginViewModel_AssistedFactoryProvider;

            private volatile Provider<LogoutViewModel_AssistedFactory> logoutViewModel_AssistedFactoryProvider;

            private volatile Provider<TubeCodeScanViewModel_AssistedFactory> tubeCodeScanViewModel_AssistedFactoryProvider;

            private volatile Provider<TubeInfoViewModel_AssistedFactory> tubeInfoViewModel_AssistedFactoryProvider;

            /**
             * The activity is read only by getProvideFactory().
             */
            private ActivityCImpl(Activity activity) {
                this.activity = activity;
            }

            /**
             * Builds a new map on every call, sized for 13 entries and keyed by fully qualified
             * view model class name. The raw Provider casts let each typed provider sit under the
             * shared wildcard value type. Example: the LoginViewModel key maps to the id-9
             * provider, whose get() builds a LoginViewModel_AssistedFactory around
             * getLoginRepositoryProvider().
             */
            private Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> getMapOfStringAndProviderOfViewModelAssistedFactoryOf() {
                return MapBuilder.<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>>newMapBuilder(13).put("com.selritec.nat.portable.inspection.viewmodel.BigPackInfoModel", (Provider) getBigPackInfoModel_AssistedFactoryProvider()).put("com.selritec.nat.portable.inspection.viewmodel.BigPackListModel", (Provider) getBigPackListModel_AssistedFactoryProvider()).put("com.selritec.nat.portable.inspection.viewmodel.BigPackScanViewModel", (Provider) getBigPackScanViewModel_AssistedFactoryProvider()).put("com.selritec.nat.portable.device.CodeScanViewModel", (Provider) getCodeScanViewModel_AssistedFactoryProvider()).put("com.selritec.nat.portable.inspection.viewmodel.DailyTubeStatisticsViewModel", (Provider) getDailyTubeStatisticsViewModel_AssistedFactoryProvider()).put("com.selritec.nat.portable.inspection.viewmodel.DuplicateViewModel", (Provider) getDuplicateViewModel_AssistedFactoryProvider()).put("com.selritec.nat.portable.inspection.viewmodel.InspectionMenuViewModel", (Provider) getInspectionMenuViewModel_AssistedFactoryProvider()).put("com.selritec.nat.portable.inspection.viewmodel.InspectionScanViewModel", (Provider) getInspectionScanViewModel_AssistedFactoryProvider()).put("com.selritec.nat.portable.inspection.viewmodel.InspectionViewModel", (Provider) getInspectionViewModel_AssistedFactoryProvider()).put("com.selritec.nat.portable.login.LoginViewModel", (Provider) getLoginViewModel_AssistedFactoryProvider()).put("com.selritec.nat.portable.inspection.viewmodel.LogoutViewModel", (Provider) getLogoutViewModel_AssistedFactoryProvider()).put("com.selritec.nat.portable.scan.camera.viewmodel.TubeCodeScanViewModel", (Provider) getTubeCodeScanViewModel_AssistedFactoryProvider()).put("com.selritec.nat.portable.inspection.viewmodel.TubeInfoViewModel", (Provider) getTubeInfoViewModel_AssistedFactoryProvider()).build();
            }

            /**
             * Combines the activity, the Application from the module and the view model map into
             * one factory. Each call builds that factory afresh, along with a new map.
             */
            private ViewModelProvider.Factory getProvideFactory() {
                return ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory.provideFactory(activity, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
            }

            /**
             * Builds a new assisted factory on every call and gives it the repository as a
             * provider rather than as an instance.
             */
            private BigPackInfoModel_AssistedFactory getBigPackInfoModel_AssistedFactory() {
                return BigPackInfoModel_AssistedFactory_Factory.newInstance(getInspectionRepositoryProvider());
            }

            /**
             * Creates the id-0 provider on first use. As with the application-level getters, the
             * unlocked check may create duplicates under a race, and each duplicate builds its
             * factory the same way.
             */
            private Provider<BigPackInfoModel_AssistedFactory> getBigPackInfoModel_AssistedFactoryProvider() {
                Provider<BigPackInfoModel_AssistedFactory> provider = bigPackInfoModel_AssistedFactoryProvider;
                if (provider == null) {
                    // Id 0 must stay paired with the BigPackInfoModel case in
                    // SwitchingProvider.get(). Any other id would return a different factory type
                    // behind the unchecked cast.
                    provider = new SwitchingProvider<>(0);
                    bigPackInfoModel_AssistedFactoryProvider = provider;
                }
                return provider;
            }

            private BigPackListModel_AssistedFactory getBigPackListModel_AssistedFactory() {
                return BigPackListModel_AssistedFactory_Factory.newInstance(getInspectionRepositoryProvider());
            }

            private Provider<BigPackListModel_AssistedFactory> getBigPackListModel_AssistedFactoryProvider() {
                Provider<BigPackListModel_AssistedFactory> provider = bigPackListModel_AssistedFactoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(1);
                    bigPackListModel_AssistedFactoryProvider = provider;
                }
                return provider;
            }

            private BigPackScanViewModel_AssistedFactory getBigPackScanViewModel_AssistedFactory() {
                // This factory and those for InspectionScan, Inspection, TubeCodeScan and TubeInfo
                // take two providers, the application Context and the shared InspectionRepository.
                // The other inspection factories take only the repository.
                return BigPackScanViewModel_AssistedFactory_Factory.newInstance(getApplicationContextContextProvider(), getInspectionRepositoryProvider());
            }

            private Provider<BigPackScanViewModel_AssistedFactory> getBigPackScanViewModel_AssistedFactoryProvider() {
                Provider<BigPackScanViewModel_AssistedFactory> provider = bigPackScanViewModel_AssistedFactoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(2);
                    bigPackScanViewModel_AssistedFactoryProvider = provider;
                }
                return provider;
            }

            /**
             * This factory and the LoginViewModel one are the only two wired to LoginRepository;
             * every other factory here gets InspectionRepository.
             */
            private CodeScanViewModel_AssistedFactory getCodeScanViewModel_AssistedFactory() {
                return CodeScanViewModel_AssistedFactory_Factory.newInstance(getLoginRepositoryProvider());
            }

            private Provider<CodeScanViewModel_AssistedFactory> getCodeScanViewModel_AssistedFactoryProvider() {
                Provider<CodeScanViewModel_AssistedFactory> provider = codeScanViewModel_AssistedFactoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(3);
                    codeScanViewModel_AssistedFactoryProvider = provider;
                }
                return provider;
            }

            private DailyTubeStatisticsViewModel_AssistedFactory getDailyTubeStatisticsViewModel_AssistedFactory() {
                return DailyTubeStatisticsViewModel_AssistedFactory_Factory.newInstance(getInspectionRepositoryProvider());
            }

            private Provider<DailyTubeStatisticsViewModel_AssistedFactory> getDailyTubeStatisticsViewModel_AssistedFactoryProvider() {
                Provider<DailyTubeStatisticsViewModel_AssistedFactory> provider = dailyTubeStatisticsViewModel_AssistedFactoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(4);
                    dailyTubeStatisticsViewModel_AssistedFactoryProvider = provider;
                }
                return provider;
            }

            private DuplicateViewModel_AssistedFactory getDuplicateViewModel_AssistedFactory() {
                return DuplicateViewModel_AssistedFactory_Factory.newInstance(getInspectionRepositoryProvider());
            }

            private Provider<DuplicateViewModel_AssistedFactory> getDuplicateViewModel_AssistedFactoryProvider() {
                Provider<DuplicateViewModel_AssistedFactory> provider = duplicateViewModel_AssistedFactoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(5);
                    duplicateViewModel_AssistedFactoryProvider = provider;
                }
                return provider;
            }

            private InspectionMenuViewModel_AssistedFactory getInspectionMenuViewModel_AssistedFactory() {
                return InspectionMenuViewModel_AssistedFactory_Factory.newInstance(getInspectionRepositoryProvider());
            }

            private Provider<InspectionMenuViewModel_AssistedFactory> getInspectionMenuViewModel_AssistedFactoryProvider() {
                Provider<InspectionMenuViewModel_AssistedFactory> provider = inspectionMenuViewModel_AssistedFactoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(6);
                    inspectionMenuViewModel_AssistedFactoryProvider = provider;
                }
                return provider;
            }

            private InspectionScanViewModel_AssistedFactory getInspectionScanViewModel_AssistedFactory() {
                // Both providers resolve to application-level objects, so view models in different
                // activities of one application component share one repository.
                return InspectionScanViewModel_AssistedFactory_Factory.newInstance(getApplicationContextContextProvider(), getInspectionRepositoryProvider());
            }

            private Provider<InspectionScanViewModel_AssistedFactory> getInspectionScanViewModel_AssistedFactoryProvider() {
                Provider<InspectionScanViewModel_AssistedFactory> provider = inspectionScanViewModel_AssistedFactoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(7);
                    inspectionScanViewModel_AssistedFactoryProvider = provider;
                }
                return provider;
            }

            private InspectionViewModel_AssistedFactory getInspectionViewModel_AssistedFactory() {
                return InspectionViewModel_AssistedFactory_Factory.newInstance(getApplicationContextContextProvider(), getInspectionRepositoryProvider());
            }

            private Provider<InspectionViewModel_AssistedFactory> getInspectionViewModel_AssistedFactoryProvider() {
                Provider<InspectionViewModel_AssistedFactory> provider = inspectionViewModel_AssistedFactoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(8);
                    inspectionViewModel_AssistedFactoryProvider = provider;
                }
                return provider;
            }

            /**
             * Receives the id-2 application provider, whose get() returns the single memoized
             * LoginRepository.
             */
            private LoginViewModel_AssistedFactory getLoginViewModel_AssistedFactory() {
                return LoginViewModel_AssistedFactory_Factory.newInstance(getLoginRepositoryProvider());
            }

            private Provider<LoginViewModel_AssistedFactory> getLoginViewModel_AssistedFactoryProvider() {
                Provider<LoginViewModel_AssistedFactory> provider = loginViewModel_AssistedFactoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(9);
                    loginViewModel_AssistedFactoryProvider = provider;
                }
                return provider;
            }

            private LogoutViewModel_AssistedFactory getLogoutViewModel_AssistedFactory() {
                return LogoutViewModel_AssistedFactory_Factory.newInstance(getInspectionRepositoryProvider());
            }

            private Provider<LogoutViewModel_AssistedFactory> getLogoutViewModel_AssistedFactoryProvider() {
                Provider<LogoutViewModel_AssistedFactory> provider = logoutViewModel_AssistedFactoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(10);
                    logoutViewModel_AssistedFactoryProvider = provider;
                }
                return provider;
            }

            private TubeCodeScanViewModel_AssistedFactory getTubeCodeScanViewModel_AssistedFactory() {
                return TubeCodeScanViewModel_AssistedFactory_Factory.newInstance(getApplicationContextContextProvider(), getInspectionRepositoryProvider());
            }

            private Provider<TubeCodeScanViewModel_AssistedFactory> getTubeCodeScanViewModel_AssistedFactoryProvider() {
                Provider<TubeCodeScanViewModel_AssistedFactory> provider = tubeCodeScanViewModel_AssistedFactoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(11);
                    tubeCodeScanViewModel_AssistedFactoryProvider = provider;
                }
                return provider;
            }

            private TubeInfoViewModel_AssistedFactory getTubeInfoViewModel_AssistedFactory() {
                return TubeInfoViewModel_AssistedFactory_Factory.newInstance(getApplicationContextContextProvider(), getInspectionRepositoryProvider());
            }

            private Provider<TubeInfoViewModel_AssistedFactory> getTubeInfoViewModel_AssistedFactoryProvider() {
                Provider<TubeInfoViewModel_AssistedFactory> provider = tubeInfoViewModel_AssistedFactoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(12);
                    tubeInfoViewModel_AssistedFactoryProvider = provider;
                }
                return provider;
            }

            /**
             * This and the following activity inject methods have empty bodies, so this component
             * sets no fields on these activities.
             */
            @Override
            public void injectDeviceInfoActivity(DeviceInfoActivity deviceInfoActivity) {
            }

            @Override
            public void injectInspectionActivity(InspectionActivity inspectionActivity) {
            }

            @Override
            public void injectInstitutionLocationActivity(
                    InstitutionLocationActivity institutionLocationActivity) {
            }

            @Override
            public void injectInstitutionLocationScanActivity(
                    InstitutionLocationScanActivity institutionLocationScanActivity) {
            }

            @Override
            public void injectLoginActivity(LoginActivity loginActivity) {
            }

            @Override
            public void injectPersonCodeScanActivity(PersonCodeScanActivity personCodeScanActivity) {
            }

            @Override
            public void injectSelectSampleTypeActivity(
                    SelectSampleTypeActivity selectSampleTypeActivity) {
            }

            @Override
            public void injectTubeCodeScanActivity(TubeCodeScanActivity tubeCodeScanActivity) {
            }

            /**
             * Wraps the activity factory in an immutable one-element set; each call builds a new
             * factory and a new map.
             */
            @Override
            public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
                return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
            }

            /**
             * Returns a new builder on every call. The fragment component it builds is an inner
             * class of this activity component and uses its view model map.
             */
            @Override
            public FragmentComponentBuilder fragmentComponentBuilder() {
                return new FragmentCBuilder();
            }

            /**
             * Returns a new builder on every call; the view component it yields holds nothing.
             */
            @Override
            public ViewComponentBuilder viewComponentBuilder() {
                return new ViewCBuilder();
            }

            /**
             * Per-fragment component; it keeps the fragment only for its own
             * ViewModelProvider.Factory.
             */
            private final class FragmentCImpl extends NatPortableApp_HiltComponents.FragmentC {
                private final Fragment fragment;

                private FragmentCImpl(Fragment fragment) {
                    this.fragment = fragment;
                }

                /**
                 * All fragment inject methods here have empty bodies, so this component sets no
                 * fields on these fragments.
                 */
                @Override
                public void injectBigPackInfoFragment(BigPackInfoFragment bigPackInfoFragment) {
                }

                @Override
                public void injectBigPackListFragment(BigPackListFragment bigPackListFragment) {
                }

                @Override
                public void injectBigPackScanFragment(BigPackScanFragment bigPackScanFragment) {
                }

                @Override
                public void injectCustomModeFragment(CustomModeFragment customModeFragment) {
                }

                @Override
                public void injectDailyTubeStatisticsFragment(
                        DailyTubeStatisticsFragment dailyTubeStatisticsFragment) {
                }

                @Override
                public void injectDuplicateFragment(DuplicateFragment duplicateFragment) {
                }

                @Override
                public void injectInspectionMenuFragment(
                        InspectionMenuFragment inspectionMenuFragment) {
                }

                @Override
                public void injectInspectionScanFragment(
                        InspectionScanFragment inspectionScanFragment) {
                }

                @Override
                public void injectLogoutFragment(LogoutFragment logoutFragment) {
                }

                @Override
                public void injectSamplingModeFragment(SamplingModeFragment samplingModeFragment) {
                }

                @Override
                public void injectTransportModeFragment(
                        TransportModeFragment transportModeFragment) {
                }

                @Override
                public void injectTubeInfoFragment(TubeInfoFragment tubeInfoFragment) {
                }

                /**
                 * Same shape as the activity version, but the factory is built around the
                 * fragment. Each call again yields a fresh factory and map inside a one-element
                 * set.
                 */
                @Override
                public Set<ViewModelProvider.Factory> getFragmentViewModelFactory() {
                    return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
                }

                @Override
                public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
                    return new ViewWithFragmentCBuilder();
                }

                /**
                 * The map comes from the enclosing activity component, so a fragment and its
                 * activity look up view model names in the same 13 factory providers.
                 */
                private ViewModelProvider.Factory getProvideFactory() {
                    return ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory.provideFactory(fragment, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), ActivityCImpl.this.getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
                }

                /**
                 * Requires a View before build(); the component it builds keeps nothing from it.
                 */
                private final class ViewWithFragmentCBuilder implements NatPortableApp_HiltComponents.ViewWithFragmentC.Builder {
                    private View view;

                    @Override
                    public ViewWithFragmentCBuilder view(View view) {
                        this.view = Preconditions.checkNotNull(view);
                        return this;
                    }

                    @Override
                    public NatPortableApp_HiltComponents.ViewWithFragmentC build() {
                        Preconditions.checkBuilderRequirement(view, View.class);
                        return new ViewWithFragmentCImpl(view);
                    }
                }

                /**
                 * Ignores its View argument and declares no bindings.
                 */
                private final class ViewWithFragmentCImpl extends NatPortableApp_HiltComponents.ViewWithFragmentC {
                    private ViewWithFragmentCImpl(View view) {
                    }
                }
            }

            /**
             * Like the activity builder: a null fragment is rejected when set, and a missing one
             * is rejected in build().
             */
            private final class FragmentCBuilder implements NatPortableApp_HiltComponents.FragmentC.Builder {
                private Fragment fragment;

                @Override
                public FragmentCBuilder fragment(Fragment fragment) {
                    this.fragment = Preconditions.checkNotNull(fragment);
                    return this;
                }

                @Override
                public NatPortableApp_HiltComponents.FragmentC build() {
                    Preconditions.checkBuilderRequirement(fragment, Fragment.class);
                    return new FragmentCImpl(fragment);
                }
            }

            /**
             * Builder for plain view components, with the same null check on set and presence
             * check on build().
             */
            private final class ViewCBuilder implements NatPortableApp_HiltComponents.ViewC.Builder {
                private View view;

                @Override
                public ViewCBuilder view(View view) {
                    this.view = Preconditions.checkNotNull(view);
                    return this;
                }

                @Override
                public NatPortableApp_HiltComponents.ViewC build() {
                    Preconditions.checkBuilderRequirement(view, View.class);
                    return new ViewCImpl(view);
                }
            }

            /**
             * Ignores its View argument and exposes no bindings.
             */
            private final class ViewCImpl extends NatPortableApp_HiltComponents.ViewC {
                private ViewCImpl(View view) {
                }
            }

            /**
             * Activity-level counterpart of the application SwitchingProvider. Every get() builds
             * a new factory, so assisted factories are not cached even though their provider
             * wrappers are.
             */
            private final class SwitchingProvider<T> implements Provider<T> {
                private final int id;

                SwitchingProvider(int id) {
                    this.id = id;
                }

                @SuppressWarnings("unchecked")
                @Override
                public T get() {
                    // Ids 0 to 12 each map to one factory getter, in the same order as the
                    // provider getters above. Those providers are created only inside
                    // getMapOfStringAndProviderOfViewModelAssistedFactoryOf().
                    switch (id) {
                        case 0: // com.selritec.nat.portable.inspection.viewmodel.BigPackInfoModel_AssistedFactory
                            return (T) getBigPackInfoModel_AssistedFactory();

                        case 1: // com.selritec.nat.portable.inspection.viewmodel.BigPackListModel_AssistedFactory
                            return (T) getBigPackListModel_AssistedFactory();

                        case 2: // com.selritec.nat.portable.inspection.viewmodel.BigPackScanViewModel_AssistedFactory
                            return (T) getBigPackScanViewModel_AssistedFactory();

                        case 3: // com.selritec.nat.portable.device.CodeScanViewModel_AssistedFactory
                            return (T) getCodeScanViewModel_AssistedFactory();

                        case 4: // com.selritec.nat.portable.inspection.viewmodel.DailyTubeStatisticsViewModel_AssistedFactory
                            return (T) getDailyTubeStatisticsViewModel_AssistedFactory();

                        case 5: // com.selritec.nat.portable.inspection.viewmodel.DuplicateViewModel_AssistedFactory
                            return (T) getDuplicateViewModel_AssistedFactory();

                        case 6: // com.selritec.nat.portable.inspection.viewmodel.InspectionMenuViewModel_AssistedFactory
                            return (T) getInspectionMenuViewModel_AssistedFactory();

                        case 7: // com.selritec.nat.portable.inspection.viewmodel.InspectionScanViewModel_AssistedFactory
                            return (T) getInspectionScanViewModel_AssistedFactory();

                        case 8: // com.selritec.nat.portable.inspection.viewmodel.InspectionViewModel_AssistedFactory
                            return (T) getInspectionViewModel_AssistedFactory();

                        case 9: // com.selritec.nat.portable.login.LoginViewModel_AssistedFactory
                            return (T) getLoginViewModel_AssistedFactory();

                        case 10: // com.selritec.nat.portable.inspection.viewmodel.LogoutViewModel_AssistedFactory
                            return (T) getLogoutViewModel_AssistedFactory();

                        case 11: // com.selritec.nat.portable.scan.camera.viewmodel.TubeCodeScanViewModel_AssistedFactory
                            return (T) getTubeCodeScanViewModel_AssistedFactory();

                        case 12: // com.selritec.nat.portable.inspection.viewmodel.TubeInfoViewModel_AssistedFactory
                            return (T) getTubeInfoViewModel_AssistedFactory();

                        // Reached only by an id outside 0 to 12, and none of the getters above
                        // pass one.
                        default:
                            throw new AssertionError(id);
                    }
                }
            }
        }
    }

    /**
     * Takes the Service but keeps no reference to it and declares no bindings.
     */
    private final class ServiceCImpl extends NatPortableApp_HiltComponents.ServiceC {
        private ServiceCImpl(Service service) {
        }
    }
}
