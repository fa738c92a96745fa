/*
 * Subclasses supply compute. results hands out one ResultFuture per key, created on the first
 * lookup, and closed is volatile so other threads see it.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

// The sessions of one owner: a future per key, a config, and whether it is closed.
public abstract class SessionState {
    public Object config;
    public volatile boolean closed;
    public final ConcurrentHashMap<SessionKey, ResultFuture> results = new ConcurrentHashMap<>();

    // Computes a session's value; subclasses say how.
    public abstract Object compute(SessionKey key, SessionOptions options);

    public final ResultFuture lookup(SessionKey key) {
        // computeIfAbsent is atomic on ConcurrentHashMap, so concurrent lookups of a new key share
        // one future.
        return results.computeIfAbsent(key, k -> new ResultFuture());
    }

    public final boolean isClosed() {
        return closed;
    }

    public final void reset() {
        // Futures already handed out are not completed here; later lookups get new ones.
        results.clear();
    }
}
