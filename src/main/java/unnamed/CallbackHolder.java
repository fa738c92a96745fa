/*
 * volatile makes a write to pending visible to other threads.
 */
package unnamed;

// The value a pending callback waits for: an ActiveMarker while the work is still running.
public final class CallbackHolder {
    public volatile Object pending;
}
