/*
 * Runs one of three actions against a ConnectionMonitor, chosen by its action code. Code 0
 * unregisters the monitor's receiver, code 1 registers it for car connection update broadcasts and
 * then calls check, and any other code only calls check.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public final class ReceiverTask implements Runnable {
    public final int action;
    public final ConnectionMonitor owner;

    public ReceiverTask(ConnectionMonitor connectionMonitor, int action) {
        this.action = action;
        this.owner = connectionMonitor;
    }

    @Override
    public final void run() {
        int action = this.action;
        ConnectionMonitor connectionMonitor = this.owner;
        switch (action) {
            case 0:
                // The receiver must currently be registered, since unregisterReceiver throws
                // IllegalArgumentException for one that isn't.
                connectionMonitor.context.unregisterReceiver(connectionMonitor.receiver);
                return;
            case 1:
                StateChangeReceiver receiver = connectionMonitor.receiver;
                IntentFilter intentFilter = new IntentFilter("androidx.car.app.connection.action.CAR_CONNECTION_UPDATED");
                Context context = connectionMonitor.context;
                // API 33 and later use a separate registration path. Earlier releases use the
                // compat helper with the same exported flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ReceiverApi33.register(context, receiver, intentFilter);
                } else {
                    // RECEIVER_EXPORTED lets broadcasts from other apps reach this receiver.
                    ReceiverCompat.register(context, receiver, intentFilter, Context.RECEIVER_EXPORTED);
                }
                connectionMonitor.check();
                return;
            default:
                connectionMonitor.check();
                return;
        }
    }
}
