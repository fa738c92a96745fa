/*
 * Links a view to an InsetsListener through an InsetsAnimationListener kept in the shared
 * ViewStore.viewMap. Each dispatch looks the listener up again, so setting a new callback
 * redirects later stages. The show curves decelerate and the hide curves accelerate.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

// Helpers for animating window insets.
public final class InsetsUtils {
    public static final Interpolator IME_SHOW_INTERPOLATOR = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);
    public static final Interpolator IME_HIDE_INTERPOLATOR = new PathInterpolator(0.4f, 0.0f, 1.0f, 1.0f);
    public static final Interpolator SYSTEM_SHOW_INTERPOLATOR = new DecelerateInterpolator();
    public static final Interpolator SYSTEM_HIDE_INTERPOLATOR = new AccelerateInterpolator();

    // Lets the view apply the insets itself.
    public static WindowInsets forwardToView(View view, WindowInsets insets) {
        // Calls the view's own onApplyWindowInsets, bypassing any listener set on it, so a
        // listener can delegate without recursing.
        return view.onApplyWindowInsets(insets);
    }

    // Animates the view's insets for the listener: keeps the view's InsetsAnimationListener in
    // ViewStore.viewMap and sets it as the view's OnApplyWindowInsetsListener.
    public static void setCallback(View view, InsetsListener listener) {
        InsetsAnimationListener animationListener = new InsetsAnimationListener(view, listener);
        // Replaces any entry stored earlier for the view; this entry is what findListener reads
        // back.
        ViewStore.viewMap.put(view, animationListener);
        // Replaces any OnApplyWindowInsetsListener the view already had.
        view.setOnApplyWindowInsetsListener(animationListener);
    }

    // The listener given to the InsetsAnimationListener kept for the view in ViewStore.viewMap, or null.
    public static InsetsListener findListener(View view) {
        Object animationListener = ViewStore.viewMap.get(view);
        // The stored value is cast, so only InsetsAnimationListener objects may be kept under a
        // view.
        return animationListener == null ? null : ((InsetsAnimationListener) animationListener).listener;
    }

    // Records the insets being animated to on the view's listener and, unless stopDispatch, tells it
    // the animation is about to start.
    public static void dispatchPrepare(View view, AnimationState animation, WindowInsetsCompat insets, boolean stopDispatch) {
        InsetsListener listener = findListener(view);
        if (listener != null) {
            // The insets are recorded even when stopDispatch suppresses onPrepare.
            listener.mDispachedInsets = insets;
            if (!stopDispatch) listener.onPrepare(animation);
        }
    }
}
