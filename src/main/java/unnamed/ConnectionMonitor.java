/*
 * Queries the car connection content provider for its single CarConnectionState column and stores
 * the result in a volatile field that other threads can read.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

// Watches the car connection: reads its state from the car connection provider and publishes it in state.
public final class ConnectionMonitor {
    public static final Uri uri = Uri.parse("content://androidx.car.app.connection");
    public final Context context;
    public final StateChangeReceiver receiver;
    // 0 when no car is connected.
    public volatile int state;

    public ConnectionMonitor(Context context) {
        this.context = context;
        this.receiver = new StateChangeReceiver(0, this);
    }

    public final void check() {
        int connectionState = 0;
        // A null cursor or an empty result leaves the state at 0.
        Cursor cursor = context.getContentResolver().query(uri, new String[] {"CarConnectionState"}, null, null, null);
        if (cursor != null) {
            try {
                // Only the first row is read; finally closes the cursor even when getInt throws.
                if (cursor.moveToNext()) connectionState = cursor.getInt(0);
            } finally {
                cursor.close();
            }
        }
        this.state = connectionState;
    }
}
