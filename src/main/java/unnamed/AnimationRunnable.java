/*
 * Runnable whose behaviour is chosen by kind; kind 3 tells the target view's insets listener an
 * animation is starting and then starts the ValueAnimator, and every other kind returns without
 * doing anything.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

// Runs one of several animation steps, picked by kind, on target, state, arg and animator.
public final class AnimationRunnable implements Runnable {
    /**
     * Untyped payloads: kind 3 casts them to View, AnimationState, BoundsHolder and ValueAnimator,
     * so a wrong type throws ClassCastException in run.
     */
    public final Object target;
    public final Object state;
    public final Object arg;
    public final Object animator;
    public final int kind;
    public final boolean flag;

    public AnimationRunnable(Object target, Object state, Object arg, Object animator, int kind, boolean flag) {
        this.target = target;
        this.state = state;
        this.arg = arg;
        this.animator = animator;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                // Starts an insets animation: the view's listener hears of it (unless flag stops the
                // dispatch), then the animator runs.
                InsetsListener listener = InsetsUtils.findListener((View) target);
                if (listener != null && !flag) listener.onStart((AnimationState) state, (BoundsHolder) arg);
                ((ValueAnimator) animator).start();
                return;
            }
        }
    }
}
