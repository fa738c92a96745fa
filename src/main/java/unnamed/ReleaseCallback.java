/*
 * This is a single-method callback, and flags is a BitSet indexed by event type.
 */
package unnamed;

import java.util.BitSet;

// Receives a listener with the event types it was sent since the last hand-over.
public interface ReleaseCallback {
    void onRelease(Object listener, BitSet flags);
}
