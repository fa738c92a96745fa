/*
 * advance reads currentValue afresh on every frame as the spec's start value.
 */
package unnamed;

/** What an animation starts from: its current value and the converter its scopes use. */
public interface AnimationSource {
    WakeLockManager wakeLockManager();

    Object currentValue();
}
