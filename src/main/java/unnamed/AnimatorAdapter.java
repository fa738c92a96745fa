/*
 * Animator listener that acts only when an animation ends: kind 2 completes an insets
 * AnimationState and tells the target view's listener, and other kinds do nothing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

// Animator listener whose reaction is picked by kind, on target and arg.
public final class AnimatorAdapter extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;
    public final Object arg;

    public AnimatorAdapter(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 2: {
                // An insets animation ended: it is complete, and the view's listener is told.
                AnimationState animation = (AnimationState) arg;
                // The fraction becomes 1 before onEnd runs, so the listener sees a finished
                // animation whatever the last frame set, including after a cancel.
                animation.control.setFraction(1.0f);
                InsetsListener listener = InsetsUtils.findListener((View) target);
                if (listener != null) listener.onEnd(animation);
                return;
            }
        }
    }
}
