/*
 * Plain mutable state for one download job, which the downloader reads and updates as progress
 * arrives; each job gets its own fresh tracker.
 */
package unnamed;

// What the downloader keeps for one running download job.
public final class JobState {
    public long bytesTotal;
    public long bytesDownloaded;
    public TaskTracker tracker = new TaskTracker();
    // -1 until the first progress notification, so a first 0 % is posted too.
    public int lastProgress = -1;
    public long lastProgressTime;
    public String groupId = "";
    public String summaryTitle = "";
    // The task's NotificationIds.idFor id, which its progress notification is posted under.
    public int notificationId;
    public String finishedTitle;
}
