/*
 * Immutable pair of Insets; AnimationRunnable passes it to the insets listener's onStart.
 */
package unnamed;

// The smallest and largest insets an animation passes through.
public final class BoundsHolder {
    public final Insets lower;
    public final Insets upper;

    public BoundsHolder(Insets lower, Insets upper) {
        this.lower = lower;
        this.upper = upper;
    }
}
