/*
 * Static, process-wide state shared by the download code; the job map and the finalized set are
 * concurrent, while listener and config are plain static fields.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// The background downloads in progress by task id, the listener, the notification settings and
// the groups whose last job has ended.
public final class DownloadRegistry {
    public static final Map<String, JobState> activeJobs = new ConcurrentHashMap<>();
    public static DownloadListener listener;
    public static DownloadConfig config = new DownloadConfig();
    public static final Set<String> finalizedGroups = ConcurrentHashMap.newKeySet();

    // Takes down the task's progress notification once its job has ended.
    public static void cleanupJob(Context context, String taskId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id comes from NotificationIds for the task id; the job's entry in
        // activeJobs is not touched here.
        manager.cancel(NotificationIds.idFor(taskId));
    }
}
