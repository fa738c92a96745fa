/*
 * Registers with RECEIVER_EXPORTED, so broadcasts from other apps may reach the receiver; it
 * returns the sticky intent or null.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

// Receiver registration on API 33 and later, where the exported flag must be given.
public final class ReceiverApi33 {
    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
