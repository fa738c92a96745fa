/*
 * An immutable triple: applyTo looks up from in a group and stores the clones under to.
 */
package unnamed;

// Clone the sources named from under the name to, built as info says.
public final class TrackEntry {
    public final String from;
    public final EntryInfo info;
    public final String to;

    public TrackEntry(String from, EntryInfo info, String to) {
        this.from = from;
        this.info = info;
        this.to = to;
    }
}
