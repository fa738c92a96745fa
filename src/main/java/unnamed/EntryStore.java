/*
 * Concurrent map from EntryKey to TimedEntry, so it accepts no null keys or values.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Cached entries by key.
public final class EntryStore {
    public final Map<EntryKey, TimedEntry> entries = new ConcurrentHashMap<>();
}
