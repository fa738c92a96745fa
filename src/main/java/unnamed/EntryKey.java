/*
 * Map key that matches the item list by identity and the session key by equals.
 */
package unnamed;

import java.util.Objects;

// The key of a cached entry: the item list it belongs to and its session's key.
public final class EntryKey {
    public final ItemList list;
    public final Object sessionKey;

    public EntryKey(ItemList list, Object sessionKey) {
        this.list = list;
        this.sessionKey = sessionKey;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EntryKey && ((EntryKey) other).list == list
                && Objects.equals(((EntryKey) other).sessionKey, sessionKey);
    }

    @Override
    public int hashCode() {
        // Hashes the list by identity to agree with the == test in equals, so two equal but
        // distinct lists give different keys.
        return System.identityHashCode(list) * 31 + Objects.hashCode(sessionKey);
    }
}
