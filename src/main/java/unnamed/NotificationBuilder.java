/*
 * Collects a notification's parts in public fields, with the icon and flags parked on a scratch
 * Notification. build() turns them into a platform Notification on the channel.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

// Builds a notification on a channel from the fields set on it; notification carries the icon and flags.
public final class NotificationBuilder {
    /**
     * Equals 5 × 1024, so limitLength keeps at most 5120 characters.
     */
    private static final int MAX_LENGTH = 5 * 1024;

    public final Context context;
    public final String channel;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public final Notification notification = new Notification();
    public int priority;
    public PendingIntent contentIntent;
    public String group;

    public NotificationBuilder(Context context, String channel) {
        this.context = context;
        this.channel = channel;
    }

    public final void setFlag(int flag, boolean on) {
        if (on) {
            // Example: setFlag(FLAG_ONGOING_EVENT, true) followed by setFlag(FLAG_ONGOING_EVENT,
            // false) leaves every other flag untouched.
            notification.flags |= flag;
        } else {
            notification.flags &= ~flag;
        }
    }

    // Channels exist from API 26; the download jobs that post these need API 34.
    @SuppressWarnings("deprecation")
    public final Notification build() {
        Notification built = new Notification.Builder(context, channel)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(notification.icon)
                .setPriority(priority)
                .setContentIntent(contentIntent)
                .setGroup(group)
                .setGroupSummary((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0)
                .build();
        // The collected flags are ORed in rather than assigned, so any flags the platform builder
        // set stay.
        built.flags |= notification.flags;
        return built;
    }

    public static CharSequence limitLength(CharSequence text) {
        // Null passes through; a 6000-character text becomes its first 5120 characters.
        return text != null && text.length() > MAX_LENGTH ? text.subSequence(0, MAX_LENGTH) : text;
    }
}
