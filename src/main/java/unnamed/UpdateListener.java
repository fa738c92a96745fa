/*
 * The order of steps matters in each frame. The raw fraction goes into the control first, so the
 * interpolated fraction read next belongs to this frame. The builder starts as a copy of the
 * target insets, which leaves every type outside typeMask at its target value.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowInsets;

// On each animation frame, moves the animation's fraction on and tells the view's listener the
// insets at that point: the animating types between their start and target insets, the others as
// in the target.
public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationState animation;
    public final WindowInsetsCompat target;
    public final WindowInsetsCompat start;
    public final int typeMask;
    public final View view;

    public UpdateListener(AnimationState animation, WindowInsetsCompat target, WindowInsetsCompat start, int typeMask, View view) {
        this.animation = animation;
        this.target = target;
        this.start = start;
        this.typeMask = typeMask;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        animation.control.setFraction(animator.getAnimatedFraction());
        float fraction = animation.control.getInterpolatedFraction();
        WindowInsets.Builder builder = new WindowInsets.Builder(target.insets.windowInsets);
        // i runs over the single bits 1, 2, 4 up to 512, ten inset types, and only those set in
        // typeMask are interpolated.
        for (int i = 1; i <= 512; i <<= 1) {
            if ((typeMask & i) == 0) continue;
            Insets to = target.insets.getInsets(i);
            Insets from = start.insets.getInsets(i);
            // Each side is rounded to whole pixels: from 0 to 100 at fraction 0.25 gives 25.
            builder.setInsets(i, android.graphics.Insets.of(
                    Math.round(from.left + (to.left - from.left) * fraction),
                    Math.round(from.top + (to.top - from.top) * fraction),
                    Math.round(from.right + (to.right - from.right) * fraction),
                    Math.round(from.bottom + (to.bottom - from.bottom) * fraction)));
        }
        InsetsListener listener = InsetsUtils.findListener(view);
        // If no listener is found, the control still advances but nobody is told the insets.
        if (listener != null) listener.onProgress(new WindowInsetsCompat(builder.build()), animation);
    }
}
