/*
 * Reads the view's root window insets and wraps them, passing null through unchanged.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

// Window insets helpers.
public final class WindowInsetsHelper {
    // The insets the view's window root received last, or null when the view is not attached.
    public static WindowInsetsCompat getRootInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : WindowInsetsCompat.wrap(view, insets);
    }
}
