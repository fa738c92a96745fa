/*
 * The set is static and concurrent, so players on any thread share one registry.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// The video players now active; the cache is not changed while any is.
public final class VideoPlayers {
    public static final Set<Object> active = ConcurrentHashMap.newKeySet();
}
