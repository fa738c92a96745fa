/*
 * An immutable holder for one insert command; adjusted is the timestamp after placement on the
 * timeline, and entries is kept as given rather than copied.
 */
package unnamed;

import java.util.List;

// An insert command (type 5): its time as read and on the timeline, and its entries.
public final class ListSection implements Section {
    public final long timestamp;
    public final long adjusted;
    public final List<Entry> entries;

    public ListSection(long timestamp, long adjusted, List<Entry> entries) {
        this.timestamp = timestamp;
        this.adjusted = adjusted;
        this.entries = entries;
    }
}
