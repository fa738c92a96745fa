/*
 * An entry disappears once its view is garbage-collected; nothing here removes entries otherwise.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

// Per-view state kept without keeping the views alive: the InsetsAnimationListener set on a view.
public final class ViewStore {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();
}
