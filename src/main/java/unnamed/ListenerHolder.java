/*
 * Wraps one listener for a dispatcher. Queued events record their type in flags and set
 * needsRelease, and released holders are skipped.
 */
package unnamed;

import java.util.BitSet;

// One listener in a ListenerDispatcher, with the event types it was sent since the last hand-over.
public final class ListenerHolder {
    public final Object listener;
    public boolean released;
    // Set when an event ran, so the collected flags are handed over once.
    public boolean needsRelease;
    public final Flags flags = new Flags();

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }

    // Holders of equal listeners are equal, so the dispatcher's set keeps one holder per listener.
    @Override
    public final boolean equals(Object other) {
        // Only the listener counts; released and flags are ignored, so a new holder for the same
        // listener matches an old one.
        return other instanceof ListenerHolder && listener.equals(((ListenerHolder) other).listener);
    }

    @Override
    public final int hashCode() {
        return listener.hashCode();
    }

    public static final class Flags {
        public final BitSet bits = new BitSet();

        public final void add(int flag) {
            bits.set(flag);
        }

        public final BitSet value() {
            // Returns a clone, so later events do not change a set already handed out.
            return (BitSet) bits.clone();
        }
    }
}
