/*
 * Returns the result of View.post, which is false when the action could not be queued.
 */
package unnamed;

import android.view.View;

// View helpers.
public final class ViewUtils {
    // Runs the action on the view's UI thread, once the view is attached.
    public static boolean post(View view, Runnable action) {
        return view.post(action);
    }
}
