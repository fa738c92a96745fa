/*
 * Builds notifications from DownloadRegistry's shared config and posts them through the system
 * NotificationManager. Every post first makes sure the three channels exist, and group summaries
 * use ids that NotificationIds gives for keys prefixed with summary:.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

// Posts the background downloads' notifications: each task's progress and each group's summary.
public final class DownloadNotifications {
    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Creating a channel that already exists does nothing on Android, so this can run before every
     * post; NotificationChannel needs API 26 or higher.
     */
    public static void ensureChannels(Context context) {
        NotificationManager manager = manager(context);
        manager.createNotificationChannel(new NotificationChannel("uidt_download_channel", "Downloads", NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel("uidt_download_channel_finished", "Finished downloads", NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel("uidt_download_channel_silent", "Download jobs", NotificationManager.IMPORTANCE_MIN));
    }

    public static void showProgress(Context context, String taskId, JobState state, long downloaded, long total) {
        DownloadConfig config = DownloadRegistry.config;
        if (!config.notificationsEnabled) return;
        ensureChannels(context);
        // Clamped to 100, and 0 when the total is unknown; e.g. 512 of 2048 bytes gives 25, and
        // 3000 of 2048 gives 100.
        int percent = total > 0 ? (int) Math.min(100, downloaded * 100 / total) : 0;
        NotificationBuilder builder = new NotificationBuilder(context, "uidt_download_channel");
        builder.contentTitle = NotificationBuilder.limitLength(config.getString("downloading"));
        builder.contentText = percent + "%";
        builder.notification.icon = android.R.drawable.stat_sys_download;
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        // Grouped only when grouping is on and the job has a group id; an empty id leaves the
        // notification ungrouped.
        if (config.groupNotifications && !state.groupId.isEmpty()) builder.group = state.groupId;
        // Posting again under the job's notificationId replaces its earlier progress notification.
        manager(context).notify(state.notificationId, builder.build());
    }

    // Posts the group's summary while the group has jobs; a finalized group gets none.
    public static void updateSummary(Context context, String groupId, String title) {
        DownloadConfig config = DownloadRegistry.config;
        // Returns without posting when notifications or grouping are off, when there is no group
        // id, or when the group is finalized.
        if (!config.notificationsEnabled || !config.groupNotifications || groupId.isEmpty()
                || DownloadRegistry.finalizedGroups.contains(groupId)) return;
        ensureChannels(context);
        NotificationBuilder builder = new NotificationBuilder(context, "uidt_download_channel");
        // An empty title falls back to the configured downloading text.
        builder.contentTitle = NotificationBuilder.limitLength(title.isEmpty() ? config.getString("downloading") : title);
        builder.notification.icon = android.R.drawable.stat_sys_download;
        builder.group = groupId;
        builder.setFlag(Notification.FLAG_GROUP_SUMMARY, true);
        manager(context).notify(NotificationIds.idFor("summary:" + groupId), builder.build());
    }

    public static void cancelSummary(Context context, String groupId) {
        // Cancels and then releases the id, using the same summary: key that updateSummary posts
        // under.
        manager(context).cancel(NotificationIds.idFor("summary:" + groupId));
        NotificationIds.release("summary:" + groupId);
    }

    public static Uri uriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
