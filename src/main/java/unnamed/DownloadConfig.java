/*
 * Mutable settings whose defaults are set at construction; texts are looked up by key, with the
 * key itself as the fallback.
 */
package unnamed;

import java.util.HashMap;

// The notification settings of the background downloads, and their texts by key.
public final class DownloadConfig {
    public NotificationMode mode = NotificationMode.ALL;
    public boolean groupNotifications = true;
    public long progressIntervalMs = 1000;
    public boolean notificationsEnabled = true;
    public boolean finishedNotificationsEnabled = true;
    public final HashMap<String, String> strings = new HashMap<>();

    public DownloadConfig() {
        strings.put("downloading", "Downloading");
        strings.put("downloadFinished", "Download finished");
    }

    public final String getString(String key) {
        String text = strings.get(key);
        // An unknown key is returned as is, e.g. getString("paused") gives "paused".
        return text != null ? text : key;
    }
}
