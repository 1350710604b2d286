/*
 * Stand-in for android.viewbinding.ViewBinding of the Android Gradle plugin's view-binding
 * library (com.android.databinding:viewbinding), which no Maven registry serves. The data-binding
 * library's ViewDataBinding implements it; it is this one method, as in the library.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    /**
     * The outermost view of the bound layout.
     */
    View getRoot();
}
