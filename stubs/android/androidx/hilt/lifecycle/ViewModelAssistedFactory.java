// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel, which Maven Central does not serve: only the
// members this app's committed Hilt code uses.
package androidx.hilt.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

/**
 * Builds one view model class, given its SavedStateHandle.
 */
public interface ViewModelAssistedFactory<T extends ViewModel> {
    @NonNull
    T create(@NonNull SavedStateHandle handle);
}
