/*
 * Mutable per-run state that AnimationRunner.advance updates each frame; startTime stays fixed
 * while lastFrameTime, value and running change.
 */
package unnamed;

/** A running animation: its value and its start and last frame times. */
public final class AnimationScope {
    public final Object input;
    public final WakeLockManager converter;
    public final SocketUtils scheduler;
    public long lastFrameTime;
    public Object value;
    /**
     * Play time is measured from here.
     */
    public final long startTime;
    public final SpecCallback callback;
    /**
     * Starts true; advance clears it once play time reaches the spec's duration.
     */
    public boolean running = true;

    public AnimationScope(Object input, WakeLockManager converter, SocketUtils scheduler, long lastFrameTime,
            Object value, long startTime, SpecCallback callback) {
        this.input = input;
        this.converter = converter;
        this.scheduler = scheduler;
        this.lastFrameTime = lastFrameTime;
        this.value = value;
        this.startTime = startTime;
        this.callback = callback;
    }
}
