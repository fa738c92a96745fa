/*
 * Per-device state for a GATT client link: connection state, signal strength, MTU, reassembly of
 * incoming text and an outgoing queue with write bookkeeping.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import java.util.ArrayList;

/** A peer this device connects to as a GATT client. */
public final class BlePeer {
    public final BluetoothDevice device;
    public PeerState state = PeerState.CONNECTING;
    public int rssi;
    /**
     * 23 bytes is the default BLE ATT MTU.
     */
    public int mtu = 23;
    public BluetoothGatt gatt;
    public String peerId;
    public final ChunkDecoder decoder = new ChunkDecoder();
    public final ArrayList<String> incoming = new ArrayList<>();
    public final ByteQueue outgoing = new ByteQueue();
    public boolean reported;
    public boolean writeInFlight;
    public int writeAttempts;
    public int writeSequence;

    public BlePeer(BluetoothDevice device) {
        this.device = device;
    }
}
