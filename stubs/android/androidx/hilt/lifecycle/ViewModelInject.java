// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel, which Maven Central does not serve: only the
// members this app's committed Hilt code uses.
package androidx.hilt.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the constructor whose view model the assisted factories build.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.CONSTRUCTOR)
public @interface ViewModelInject {
}
