/*
 * Steps one frame of a time-based animation, writing the frame time, the new value and the running
 * flag into the scope.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class AnimationRunner {
    /**
     * Moves the scope to frameTime. The time since its start divided by durationScale (0 jumps to
     * the end) is the play time; the spec gives the value at it from the source's current value.
     * Once the spec's duration has passed the scope stops and onEnd gets it.
     */
    public static void advance(AnimationScope scope, long frameTime, float durationScale, AnimationSource source,
            AnimationSpec spec, Function1 onEnd) {
        scope.lastFrameTime = frameTime;
        // E.g. startTime 1000, frameTime 1500 and durationScale 2 give a play time of 250; a scale
        // of 0 ends the animation on this frame.
        long playTime = durationScale == 0f ? spec.duration() : (long) ((frameTime - scope.startTime) / durationScale);
        scope.value = spec.valueAt(source.currentValue(), playTime);
        if (playTime >= spec.duration()) {
            // running is cleared before onEnd runs.
            scope.running = false;
            onEnd.invoke(scope);
        }
    }
}
