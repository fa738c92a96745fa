/*
 * Chooses each broadcast's reaction from kind alone and reads the new state from target, never
 * from the intent. Kinds other than 0 and 5 do nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import kotlin.collections.MapsKt;

// A broadcast receiver whose reaction is picked by kind, on target.
public final class StateChangeReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public StateChangeReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // target must be the class this kind expects, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                // The car connection changed: read the new state.
                ((ConnectionMonitor) target).check();
                return;
            case 5: {
                // The Bluetooth adapter changed state: report the new state.
                BlePeerManager manager = (BlePeerManager) target;
                // The payload is a one-entry map from state to the manager's getBluetoothState
                // value, sent through the manager's eventBridge.
                manager.eventBridge.invoke("onBleState", MapsKt.mapOf(new kotlin.Pair("state", manager.getBluetoothState())));
                return;
            }
        }
    }
}
