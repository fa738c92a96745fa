/*
 * Both methods lock the tracker, so the offset is fixed only once even with several callers.
 * lastTimestamp keeps the raw time from before the offset, which unwrap uses as its reference.
 */
package unnamed;

// Puts timestamps on one timeline in microseconds: the first reset fixes the offset that maps it
// to firstTimestamp; unwrap takes 33-bit 90 kHz timestamps, which wrap around, to the wrap
// nearest the last time.
public final class TimestampTracker {
    public static final long UNSET = -9223372036854775807L;
    public static final long WRAP = 1L << 33;
    public final long firstTimestamp;
    public long timestampOffset = UNSET;
    public long lastTimestamp = UNSET;

    public TimestampTracker(long firstTimestamp) {
        this.firstTimestamp = firstTimestamp;
    }

    // Returns the time (microseconds) on the timeline.
    public final synchronized long reset(long timestamp) {
        if (timestamp == UNSET) {
            return UNSET;
        }
        if (timestampOffset == UNSET) {
            // Example: with firstTimestamp 0, a first reset of 5000 sets the offset to -5000, so
            // 5000 maps to 0 and a later 6000 maps to 1000.
            timestampOffset = firstTimestamp - timestamp;
        }
        lastTimestamp = timestamp;
        return timestamp + timestampOffset;
    }

    public final synchronized long unwrap(long timestamp) {
        if (timestamp == UNSET) {
            return UNSET;
        }
        if (lastTimestamp != UNSET) {
            // Converts the last time back to 90 kHz ticks. Adding half a wrap before the floor
            // division picks the multiple of 2^33 that brings the new time nearest to it. Example:
            // last at 8589934000 and a new 100 give floorDiv(12884901196, 8589934592) = 1, so 100
            // becomes 8589934692.
            long last = lastTimestamp * 90000L / 1000000L;
            timestamp += WRAP * Math.floorDiv(last - timestamp + WRAP / 2, WRAP);
        }
        // Ticks become microseconds: 90000 ticks give 1000000.
        return reset(timestamp * 1000000L / 90000L);
    }
}
