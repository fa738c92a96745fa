/*
 * Entries waiting on a session sit in pending by key; RegistryRunnable of kind 21 removes its key
 * once the session's future succeeds or fails.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

// The resource handles waiting for their session, by key; listeners run on executor.
public final class Registry {
    public final ConcurrentHashMap pending = new ConcurrentHashMap();
    public final Executor executor;

    public Registry(Executor executor) {
        this.executor = executor;
    }
}
