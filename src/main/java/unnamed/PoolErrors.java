/*
 * Logs the failure as a warning under the PooledDecode tag; it does not throw.
 */
package unnamed;

import android.util.Log;

// Reports a failure of pooled decoding; the decoder then gives up and returns null.
public final class PoolErrors {
    public static void fail(String message) {
        Log.w("PooledDecode", message);
    }
}
