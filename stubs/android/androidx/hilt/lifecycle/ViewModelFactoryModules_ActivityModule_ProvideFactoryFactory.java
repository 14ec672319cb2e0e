// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel, which Maven Central does not serve: only the
// members this app's committed Hilt code uses.
package androidx.hilt.lifecycle;

import android.app.Activity;
import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory {
    private ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory() {
    }

    /**
     * The activity's view model factory; the intent's extras are the default arguments.
     */
    public static ViewModelProvider.Factory provideFactory(Activity activity, Application application,
            Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
        return new HiltViewModelFactory((ComponentActivity) activity,
                activity.getIntent() != null ? activity.getIntent().getExtras() : null, application, viewModelFactories);
    }
}
