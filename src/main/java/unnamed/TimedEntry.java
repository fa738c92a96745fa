/*
 * All fields are mutable and start empty, createdAt at 0 and the others null, until they are set.
 */
package unnamed;

// A cache entry with the time it was made, the store and key it goes under, and its value once
// its session has delivered it.
public final class TimedEntry {
    public long createdAt;
    public EntryStore store;
    public EntryKey key;
    public Object value;
}
