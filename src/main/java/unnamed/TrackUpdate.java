/*
 * Both fields are final and set once; entries and value are stored as given.
 */
package unnamed;

// New entries to clone, and the value the track state takes afterwards.
public final class TrackUpdate {
    public final Entries entries;
    public final Object value;

    public TrackUpdate(Entries entries, Object value) {
        this.entries = entries;
        this.value = value;
    }
}
