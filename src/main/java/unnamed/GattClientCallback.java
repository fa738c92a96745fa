/*
 * Drives a Bluetooth LE central's handshake as a state machine on each BlePeer. Each platform
 * callback is reposted to the manager's handler, and it is acted on only if a peer still matches
 * the gatt there. Each step checks peer.state before advancing it, so a late or repeated callback
 * is dropped. Any refused or failed request ends in manager.disconnectPeer. Outgoing data is paced
 * one chunk at a time through writeInFlight and writeNextChunk.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * The client side of a peer connection, run on the manager's handler thread: connected, MTU
 * request, service discovery, read of the peer id, subscription, READY. Callbacks from a closed or
 * replaced connection are ignored.
 */
public final class GattClientCallback extends BluetoothGattCallback {
    public final BlePeerManager manager;

    public GattClientCallback(BlePeerManager manager) {
        this.manager = manager;
    }

    /**
     * The peer is looked up on the handler thread, not when the callback fires. A peer removed or
     * replaced in between is therefore skipped, and action never receives null.
     */
    private void onPeer(BluetoothGatt gatt, java.util.function.Consumer<BlePeer> action) {
        manager.handler.post(() -> {
            BlePeer peer = BlePeerManager.peerForGatt(manager, gatt);
            if (peer != null) action.accept(peer);
        });
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        onPeer(gatt, peer -> {
            // A non-success status or a disconnect tears the peer down, whatever state it is in.
            if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                manager.disconnectPeer(peer, true);
                return;
            }
            // Only the first connect of a peer that is still CONNECTING starts the MTU step; a
            // repeated STATE_CONNECTED is ignored.
            if (newState != BluetoothProfile.STATE_CONNECTED || peer.state != PeerState.CONNECTING) return;
            peer.state = PeerState.MTU;
            boolean requested = false;
            try {
                // 517 is the largest ATT MTU the Bluetooth specification allows. The peer may
                // grant less, and the granted value arrives in onMtuChanged.
                requested = gatt.requestMtu(517);
            } catch (SecurityException ignored) {
            }
            // A missing permission leaves requested false, so it disconnects the same way a
            // refused request does.
            if (!requested) manager.disconnectPeer(peer, true);
        });
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        onPeer(gatt, peer -> {
            // A failed MTU exchange keeps the previous peer.mtu, but the handshake still advances
            // through BlePeerManager.onMtuChanged.
            if (status == BluetoothGatt.GATT_SUCCESS) peer.mtu = mtu;
            BlePeerManager.onMtuChanged(manager, peer, gatt);
        });
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        onPeer(gatt, peer -> {
            // Only a peer that onMtuChanged moved to DISCOVER goes on; any other state means a
            // stale discovery result.
            if (peer.state != PeerState.DISCOVER) return;
            BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? gatt.getService(BlePeerManager.SERVICE_UUID) : null;
            BluetoothGattCharacteristic read = service == null ? null : service.getCharacteristic(BlePeerManager.READ_CHARACTERISTIC_UUID);
            // The state moves to READ before the read starts, so a second discovery callback is
            // ignored even if this one fails.
            peer.state = PeerState.READ;
            boolean started = false;
            try {
                // Short-circuit: a missing service or characteristic skips the read, and the peer
                // is disconnected.
                started = read != null && gatt.readCharacteristic(read);
            } catch (SecurityException ignored) {
            }
            if (!started) manager.disconnectPeer(peer, true);
        });
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        onPeer(gatt, peer -> BlePeerManager.onCharacteristicRead(manager, peer, gatt, value, status));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Platforms that call only this deprecated overload still reach the shared handler, with
        // the characteristic's current value.
        onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
    }

    /** The subscription is written: the peer is READY and reported, and held texts are emitted. */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        onPeer(gatt, peer -> {
            // Only the subscription write made while in SUBSCRIBE counts; other descriptor writes
            // are ignored.
            if (peer.state != PeerState.SUBSCRIBE) return;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                manager.disconnectPeer(peer, true);
                return;
            }
            // The device address serves as peerId in events and in readyPeerIds; remoteId is the
            // id read from the peer.
            String address = peer.device.getAddress();
            peer.state = PeerState.READY;
            peer.reported = true;
            manager.readyPeerIds.add(address);
            manager.eventBridge.invoke("onBleConnected", MapsKt.mapOf(new Pair("peerId", address), new Pair("remoteId", peer.peerId), new Pair("rssi", peer.rssi)));
            // Messages that arrived before READY were held in peer.incoming. Emitting them after
            // onBleConnected keeps them behind the connect event, in arrival order.
            for (String text : peer.incoming) {
                manager.eventBridge.invoke("onBleMessage", MapsKt.mapOf(new Pair("peerId", address), new Pair("text", text)));
            }
            peer.incoming.clear();
            // Starts sending any chunks that were queued while the handshake ran.
            manager.writeNextChunk(peer);
        });
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        onPeer(gatt, peer -> BlePeerManager.onMessageReceived(manager, peer, value));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // This gives the same forwarding for change notifications on platforms that call only the
        // deprecated overload.
        onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
    }

    /** A finished write lets the next chunk go. */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        onPeer(gatt, peer -> {
            // The flag is cleared whatever the status, so a failed write does not stall the queue
            // and the next chunk goes out anyway.
            peer.writeInFlight = false;
            manager.writeNextChunk(peer);
        });
    }
}
