package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// A broadcast receiver whose kind picks what it watches.
public final class StateRunnable extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public StateRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 5: {
                // The Bluetooth adapter changed state: report the new state.
                BlePeerManager manager = (BlePeerManager) owner;
                String state = manager.getBluetoothState();
                manager.eventBridge.invoke("onBleState", MapFactory.of(new kotlin.Pair("state", state)));
                return;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
