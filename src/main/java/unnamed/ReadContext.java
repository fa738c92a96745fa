/*
 * A mutable pair of timestamps that a caller updates before each parse.
 */
package unnamed;

// The timestamps (microseconds) a payload is read at: the previous one and the current one.
public final class ReadContext {
    public long previousTimestamp;
    public long currentTimestamp;
}
