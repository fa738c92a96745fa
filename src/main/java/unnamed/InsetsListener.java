/*
 * A base listener with empty hooks, so subclasses override only the animation stages they need.
 * InsetsUtils.dispatchPrepare sets mDispachedInsets before onPrepare runs.
 */
package unnamed;

// Told about a view's insets animations. mDispachedInsets holds the insets the last animation
// moves to.
public abstract class InsetsListener {
    public WindowInsetsCompat mDispachedInsets;

    public void onPrepare(AnimationState animation) {
    }

    public void onStart(AnimationState animation, BoundsHolder bounds) {
    }

    // Called on each frame with the insets at that point of the animation.
    public void onProgress(WindowInsetsCompat insets, AnimationState animation) {
    }

    public void onEnd(AnimationState animation) {
    }
}
