/*
 * String helpers for building log lines, plus the lock held while one is written.
 */
package unnamed;

import android.util.Log;

public class StringUtils {
    // Held while a log line is built and written.
    public static final Object LOCK = new Object();

    public static String removePrefix(String value, String prefix) {
        // Example: removePrefix of abc and a gives bc; a value without the prefix comes back
        // unchanged.
        return value.startsWith(prefix) ? value.substring(prefix.length()) : value;
    }

    // The message, then the throwable's stack trace indented on the lines below.
    public static String appendThrowable(String message, Throwable throwable) {
        if (throwable == null) return message;
        // trim drops the trace's trailing newline before every line break gains two spaces, so a
        // trace of two lines becomes the message, the two lines indented, and one final newline.
        return message + "\n  " + Log.getStackTraceString(throwable).trim().replace("\n", "\n  ") + "\n";
    }
}
