/*
 * advance calls valueAt every frame and stops once play time reaches duration.
 */
package unnamed;

/** An animation's course: its value at a play time from a start value, and how long it runs. */
public interface AnimationSpec {
    Object valueAt(Object start, long playTime);

    long duration();
}
