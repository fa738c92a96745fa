/*
 * Hands out increasing ids from 1, one per key, all under the class lock. Releasing a key forgets
 * it, so asking again gives a new number rather than the old one.
 */
package unnamed;

import java.util.HashMap;

// Notification ids by key, each kept until released.
public final class NotificationIds {
    private static final HashMap<String, Integer> ids = new HashMap<>();
    private static int next = 1;

    public static synchronized int idFor(String key) {
        Integer id = ids.get(key);
        if (id == null) {
            id = next++;
            ids.put(key, id);
        }
        return id;
    }

    public static synchronized void release(String key) {
        ids.remove(key);
    }
}
