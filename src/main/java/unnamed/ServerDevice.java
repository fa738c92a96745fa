/*
 * Per-connection state for a GATT client: queued outgoing bytes, a decoder for incoming chunks,
 * and send bookkeeping.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

/** A device connected to this device's GATT server. */
public final class ServerDevice {
    public final BluetoothDevice device;
    public final ByteQueue outgoing = new ByteQueue();
    public final ChunkDecoder decoder = new ChunkDecoder();
    public int mtu = 23;
    /**
     * bleSend only queues text for a device whose subscribed flag is true; otherwise it returns
     * false.
     */
    public boolean subscribed;
    public boolean inFlight;
    public int attempts;
    public int sequence;

    public ServerDevice(BluetoothDevice device) {
        this.device = device;
    }
}
