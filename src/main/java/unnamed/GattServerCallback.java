/*
 * Serves this device's side of the peer link. Responses the platform expects are sent at once from
 * the callback thread. Changes to per-device ServerDevice state are posted to the manager's
 * handler. Devices are keyed by address in peripheralsByAddress and are created on first contact
 * by getOrCreateDevice.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothProfile;
import java.util.Arrays;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * The server side, run on the manager's handler thread: connections, the read of this device's
 * peer id, written chunks reassembled into messages, subscriptions and sent notifications.
 */
public final class GattServerCallback extends android.bluetooth.BluetoothGattServerCallback {
    public final BlePeerManager manager;

    public GattServerCallback(BlePeerManager manager) {
        this.manager = manager;
    }

    /**
     * Replies with GATT_SUCCESS and the given value. It is skipped once the server is gone, and a
     * missing permission is swallowed.
     */
    private void respond(BluetoothDevice device, int requestId, int offset, byte[] value) {
        BluetoothGattServer server = manager.gattServer;
        try {
            if (server != null) server.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
        } catch (SecurityException ignored) {
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        manager.handler.post(() -> {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // A connect only registers the device; nothing is sent to it until it subscribes.
                BlePeerManager.getOrCreateDevice(manager, device);
                return;
            }
            // Any other state removes the device; a state change for an unknown address does
            // nothing.
            ServerDevice known = (ServerDevice) manager.peripheralsByAddress.get(device.getAddress());
            if (known != null) manager.removeServerDevice(known);
        });
    }

    @Override
    public void onMtuChanged(BluetoothDevice device, int mtu) {
        // Records the negotiated MTU, and creates the device entry if the MTU callback arrives
        // first.
        manager.handler.post(() -> BlePeerManager.getOrCreateDevice(manager, device).mtu = mtu);
    }

    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        // Answered directly rather than posted, because the response is tied to this requestId.
        byte[] id = manager.localPeerId;
        // Long reads arrive in pieces at rising offsets. Clamping makes an offset past the end
        // return an empty tail: a 20-byte id read at offset 25 yields zero bytes instead of
        // throwing.
        int from = Math.min(offset, id.length);
        respond(device, requestId, offset, Arrays.copyOfRange(id, from, id.length));
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
                                             boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        // The write is acknowledged before the UUID check, so a write to any characteristic gets
        // its response.
        if (responseNeeded) respond(device, requestId, offset, null);
        if (!BlePeerManager.WRITE_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) return;
        manager.handler.post(() -> {
            // Each device has its own decoder, and only a non-null result is emitted as a message.
            String text = BlePeerManager.getOrCreateDevice(manager, device).decoder.decode(value);
            if (text != null) {
                manager.eventBridge.invoke("onBleMessage", MapsKt.mapOf(new Pair("peerId", device.getAddress()), new Pair("text", text)));
            }
        });
    }

    /** A written 0x2902 descriptor subscribes the device to notifications. */
    @Override
    public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                                         boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        if (responseNeeded) respond(device, requestId, offset, null);
        if (!BlePeerManager.DESCRIPTOR_UUID.equals(descriptor.getUuid())) return;
        manager.handler.post(() -> {
            ServerDevice dev = BlePeerManager.getOrCreateDevice(manager, device);
            // Repeated subscription writes are ignored, so onBleSubscribed fires once per device
            // entry.
            if (dev.subscribed) return;
            dev.subscribed = true;
            manager.subscribedPeerIds.add(device.getAddress());
            manager.eventBridge.invoke("onBleSubscribed", MapsKt.mapOf(new Pair("peerId", device.getAddress())));
            // Starts sending any notifications that were queued before the subscription.
            manager.sendNotification(dev);
        });
    }

    @Override
    public void onNotificationSent(BluetoothDevice device, int status) {
        manager.handler.post(() -> {
            ServerDevice dev = (ServerDevice) manager.peripheralsByAddress.get(device.getAddress());
            // A device already removed after its disconnect is ignored.
            if (dev == null) return;
            dev.inFlight = false;
            manager.sendNotification(dev);
        });
    }
}
