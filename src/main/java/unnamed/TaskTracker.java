/*
 * The concurrent key set lets threads add and query ids without locking; a null taskId makes
 * isSilent throw NullPointerException.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// The download tasks that run without notifications.
public final class TaskTracker {
    public final Set<String> silentTasks = ConcurrentHashMap.newKeySet();

    public final boolean isSilent(String taskId) {
        return silentTasks.contains(taskId);
    }
}
