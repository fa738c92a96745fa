/*
 * setQueue replaces a list's contents under that list's own lock, so readers that synchronize on
 * it never see it half cleared.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

// A media session's queue.
public final class QueueTarget {
    public final ArrayList queue = new ArrayList();

    public static void setQueue(List queue, List entries) {
        synchronized (queue) {
            queue.clear();
            queue.addAll(entries);
        }
    }
}
