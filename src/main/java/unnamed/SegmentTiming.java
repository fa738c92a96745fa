/*
 * An immutable timing record. resolve ignores its argument and always returns the one reference.
 * For example, offset 90000 at timescale 90000 is one second.
 */
package unnamed;

// An event's timing: an offset in timescale units per second, and the reference it binds events to.
public final class SegmentTiming {
    public final TimingRef reference;
    public final long timescale;
    public final long offset;

    public SegmentTiming(TimingRef reference, long timescale, long offset) {
        this.reference = reference;
        this.timescale = timescale;
        this.offset = offset;
    }

    // Every event of this timing binds to its one reference.
    public final TimingRef resolve(TimedEvent event) {
        return reference;
    }
}
