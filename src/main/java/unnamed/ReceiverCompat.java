/*
 * Returns registerReceiver's result, which is the matching sticky intent or null.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

// Receiver registration before API 33: the flags are passed where the release takes them (API 26).
public final class ReceiverCompat {
    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return context.registerReceiver(receiver, filter, flags);
        // Below API 26 the flags are dropped, so a caller on API 25 registers with the platform's
        // default behaviour.
        return context.registerReceiver(receiver, filter);
    }
}
