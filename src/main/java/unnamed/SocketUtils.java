/*
 * Holds the session header bytes and a close helper. The helper does nothing for null and swallows
 * IOException, but other exceptions from close still propagate.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public class SocketUtils {
    // The first 4 bytes a session connection sends.
    public static final byte[] magic = {'S', 'E', 'S', '1'};

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
