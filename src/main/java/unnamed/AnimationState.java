/*
 * Describes one insets animation by its type mask and a Control that holds timing and progress;
 * AnimatorAdapter sets the fraction to 1 when the animator ends.
 */
package unnamed;

import android.view.animation.Interpolator;

// One insets animation: the types it animates and its control.
public final class AnimationState {
    public final int typeMask;
    public final Control control;

    public AnimationState(int typeMask, Interpolator interpolator, long duration) {
        this.typeMask = typeMask;
        // Every state builds its own Control, so two animations never share a fraction.
        this.control = new Control(interpolator, duration);
    }

    // The animation's timing and how far it has got.
    public static final class Control {
        public final Interpolator interpolator;
        public final long duration;
        /**
         * Defaults to 0; setFraction stores any value without clamping it to 0..1.
         */
        public float fraction;

        public Control(Interpolator interpolator, long duration) {
            this.interpolator = interpolator;
            this.duration = duration;
        }

        public final void setFraction(float fraction) {
            this.fraction = fraction;
        }

        public final long getDuration() {
            return duration;
        }

        // The fraction through the interpolator; a null interpolator is linear.
        public final float getInterpolatedFraction() {
            return interpolator == null ? fraction : interpolator.getInterpolation(fraction);
        }
    }
}
