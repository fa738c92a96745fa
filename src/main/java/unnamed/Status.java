/*
 * Immutable: the speed is set once in the constructor and never changes.
 */
package unnamed;

// A player's playback status: its speed.
public final class Status {
    public final float speed;

    public Status(float speed) {
        this.speed = speed;
    }
}
