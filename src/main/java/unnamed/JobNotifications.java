/*
 * Wraps JobService.setNotification, which needs API 34, and always passes the remove-on-end
 * policy, so callers give only the job, id and notification.
 */
package unnamed;

import android.app.Notification;
import android.app.job.JobParameters;
import android.app.job.JobService;

// Attaches a notification to a running job; it is removed when the job ends.
public final class JobNotifications {
    public static void setNotification(JobService service, JobParameters params, int id, Notification notification) {
        service.setNotification(params, id, notification, JobService.JOB_END_NOTIFICATION_POLICY_REMOVE);
    }
}
