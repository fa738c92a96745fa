/*
 * Runs both ends of a Bluetooth LE peer link. As central it connects to scanned devices and steps
 * each BlePeer through PeerState values: MTU moves to DISCOVER, and READ, where the peer id is
 * read, moves to SUBSCRIBE; chunked writes wait for READY. As peripheral it advertises the service
 * and sends notifications to subscribed ServerDevices. Central peers are keyed by address in
 * devicesByAddress and peripheral ones in peripheralsByAddress, while failed addresses wait ten
 * seconds in retryAfterByAddress. Each outgoing queue has at most one send in flight, with a
 * follow-up task posted on the worker handler, and state changes reach the host as named events
 * through eventBridge.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelUuid;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class BlePeerManager {
    public static final UUID SERVICE_UUID;
    public static final UUID READ_CHARACTERISTIC_UUID;
    public static final UUID WRITE_CHARACTERISTIC_UUID;
    public static final UUID NOTIFY_CHARACTERISTIC_UUID;
    public static final UUID DESCRIPTOR_UUID;
    public final HostApp hostContext;
    public final EventBridge eventBridge;
    public final HandlerThread workerThread;
    public final Handler handler;
    /**
     * Addresses of central peers that reached READY, backed by a ConcurrentHashMap; disconnectPeer
     * removes an address when its peer leaves READY.
     */
    public final Set readyPeerIds;
    /**
     * Addresses of subscribed peripheral-side devices, also concurrent; removeServerDevice removes
     * an entry when its device unsubscribes or is dropped.
     */
    public final Set subscribedPeerIds;
    public byte[] localPeerId;
    /**
     * Peripheral-side ServerDevice per remote address; getOrCreateDevice fills it, and
     * removeServerDevice and stopServer empty it.
     */
    public final HashMap peripheralsByAddress;
    /**
     * Central-side BlePeer per address. onScanResult caps it at eight entries, and peerForGatt
     * uses it to match GATT callbacks to peers.
     */
    public final HashMap devicesByAddress;
    /**
     * Absolute wall-clock millisecond time before which onScanResult will not reconnect to an
     * address; it is set ten seconds ahead after a failed connectGatt or a disconnect with retry.
     */
    public final HashMap retryAfterByAddress;
    public final StateChangeReceiver stateCallback;
    public final GattServerCallback gattServerCallback;
    public final GattClientCallback gattClientCallback;
    public BleAdvertiseCallback advertiseCallback;
    public BleScanCallback scanCallback;
    public BluetoothGattServer gattServer;
    public BluetoothGattCharacteristic notifyCharacteristic;
    public boolean serverReady;
    /**
     * startAdvertising acts only while this is true; stopAll clears it.
     */
    public boolean advertisingRequested;
    public boolean scanning;

    static {
        // Four custom UUIDs for the service and its read, write and notify characteristics;
        // DESCRIPTOR_UUID is the standard Client Characteristic Configuration descriptor that
        // turns notifications on.
        UUID serviceUuid = UUID.fromString("FBB4EFE8-5E2A-49CF-A621-716EEDA1CB11");
        SERVICE_UUID = serviceUuid;
        UUID readUuid = UUID.fromString("FBB4EFE9-5E2A-49CF-A621-716EEDA1CB11");
        READ_CHARACTERISTIC_UUID = readUuid;
        UUID writeUuid = UUID.fromString("FBB4EFEA-5E2A-49CF-A621-716EEDA1CB11");
        WRITE_CHARACTERISTIC_UUID = writeUuid;
        UUID notifyUuid = UUID.fromString("FBB4EFEB-5E2A-49CF-A621-716EEDA1CB11");
        NOTIFY_CHARACTERISTIC_UUID = notifyUuid;
        UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        DESCRIPTOR_UUID = descriptorUuid;
    }

    public BlePeerManager(HostApp hostApp, EventBridge eventBridge) {
        this.hostContext = hostApp;
        this.eventBridge = eventBridge;
        // The dedicated HandlerThread starts here, so the timeout and retry tasks this class posts
        // to handler run on its looper.
        HandlerThread handlerThread = new HandlerThread("zgf-ble");
        handlerThread.start();
        this.workerThread = handlerThread;
        this.handler = new Handler(this.workerThread.getLooper());
        Set readySet = Collections.newSetFromMap(new ConcurrentHashMap());
        this.readyPeerIds = readySet;
        Set subscribedSet = Collections.newSetFromMap(new ConcurrentHashMap());
        this.subscribedPeerIds = subscribedSet;
        this.localPeerId = new byte[0];
        this.peripheralsByAddress = new HashMap();
        this.devicesByAddress = new HashMap();
        this.retryAfterByAddress = new HashMap();
        this.stateCallback = new StateChangeReceiver(5, this);
        this.gattServerCallback = new GattServerCallback(this);
        this.gattClientCallback = new GattClientCallback(this);
    }

    /**
     * Ignores the callback unless the peer is in MTU, so a duplicate or late MTU event can't
     * restart discovery. The peer moves to DISCOVER before discoverServices is called; a false
     * return or a SecurityException drops the peer with a ten-second retry hold-off.
     */
    public static final void onMtuChanged(BlePeerManager manager, BlePeer peer, BluetoothGatt gatt) {
        if (peer.state != PeerState.MTU) {
            return;
        }
        peer.state = PeerState.DISCOVER;
        boolean discovered = false;
        try {
            discovered = gatt.discoverServices();
        } catch (SecurityException ignored) {
        }
        if (!discovered) {
            manager.disconnectPeer(peer, true);
        }
    }

    /**
     * For an address already tracked, only the RSSI is refreshed. Otherwise a connection starts
     * only if fewer than eight central peers exist, the address is past its hold-off and a Context
     * is available. The peer is registered before connectGatt so that callbacks can find it
     * through peerForGatt.
     */
    public static final void onScanResult(BlePeerManager manager, ScanResult result) {
        HashMap retryAfterByAddress = manager.retryAfterByAddress;
        HashMap devicesByAddress = manager.devicesByAddress;
        BluetoothDevice device = result.getDevice();
        if (device == null) {
            return;
        }
        String address = device.getAddress();
        BlePeer peer = (BlePeer) devicesByAddress.get(address);
        if (peer != null) {
            peer.rssi = result.getRssi();
            return;
        }
        // Example: with eight peers tracked, a ninth address is ignored until one of them is
        // removed.
        if (devicesByAddress.size() >= 8) {
            return;
        }
        Long retryAfter = (Long) retryAfterByAddress.get(address);
        // retryAfter is an absolute time, so a failure at time T blocks this address until T+10000
        // ms.
        if (retryAfter != null && System.currentTimeMillis() < retryAfter.longValue()) {
            return;
        }
        Context context = manager.getContext();
        if (context == null) {
            return;
        }

        BlePeer newPeer = new BlePeer(device);
        newPeer.rssi = result.getRssi();
        devicesByAddress.put(address, newPeer);

        BluetoothGatt gatt = null;
        try {
            // autoConnect is false.
            gatt = device.connectGatt(context, false, manager.gattClientCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException ignored) {
        }

        // A null gatt, which includes the SecurityException case, undoes the registration and
        // holds the address off for ten seconds.
        if (gatt == null) {
            devicesByAddress.remove(address);
            retryAfterByAddress.put(address, System.currentTimeMillis() + 10000L);
            return;
        }
        newPeer.gatt = gatt;
        // Posts a ConnectTimeoutTask for this address and this exact peer instance 20 seconds
        // later on the worker handler.
        manager.handler.postDelayed(new ConnectTimeoutTask(manager, address, newPeer, 17), 20000L);
    }

    /**
     * Acts only in the READ state. On GATT success the value read becomes the peer id.
     */
    public static final void onCharacteristicRead(BlePeerManager manager, BlePeer peer, BluetoothGatt gatt, byte[] value, int status) {
        BluetoothGattDescriptor descriptor;
        if (peer.state != PeerState.READ) {
            return;
        }
        // A null value counts as a failure just like a non-success status, and both disconnect
        // with a retry hold-off.
        if (status != BluetoothGatt.GATT_SUCCESS || value == null) {
            manager.disconnectPeer(peer, true);
            return;
        }
        peer.peerId = new String(value, StandardCharsets.UTF_8);
        // The state moves to SUBSCRIBE before the notify characteristic and its configuration
        // descriptor are looked up. If either one is missing, the code falls through to the final
        // disconnect.
        peer.state = PeerState.SUBSCRIBE;
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = null;
        if (service != null) {
            characteristic = service.getCharacteristic(NOTIFY_CHARACTERISTIC_UUID);
        }
        if (characteristic != null) {
            descriptor = characteristic.getDescriptor(DESCRIPTOR_UUID);
        } else {
            descriptor = null;
        }

        if (characteristic != null) {
            if (descriptor != null) {
                boolean enabled = false;
                try {
                    // Notifications are enabled locally with setCharacteristicNotification and on
                    // the remote side by writing ENABLE_NOTIFICATION_VALUE to the descriptor.
                    gatt.setCharacteristicNotification(characteristic, true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // On API 33 and later the write returns a status code. Older releases
                        // return a boolean.
                        if (gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == BluetoothStatusCodes.SUCCESS) {
                            enabled = true;
                        }
                    } else {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        enabled = gatt.writeDescriptor(descriptor);
                    }
                } catch (SecurityException ignored) {
                }
                // Only a descriptor write that started returns without disconnecting, and the peer
                // stays in SUBSCRIBE.
                if (enabled) {
                    return;
                }
                manager.disconnectPeer(peer, true);
                return;
            }
        }
        // Reached when the service, the notify characteristic or its descriptor is absent.
        manager.disconnectPeer(peer, true);
    }

    /**
     * Returns the tracked peer only if it still owns this exact BluetoothGatt instance. A callback
     * from a closed or replaced connection to the same address gets null.
     */
    public static final BlePeer peerForGatt(BlePeerManager manager, BluetoothGatt gatt) {
        HashMap devicesByAddress = manager.devicesByAddress;
        BluetoothDevice device = gatt.getDevice();
        if (device != null) {
            String address = device.getAddress();
            if (address != null) {
                BlePeer peer = (BlePeer) devicesByAddress.get(address);
                if (peer != null) {
                    if (peer.gatt == gatt) {
                        return peer;
                    }
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Each incoming chunk goes to the peer's decoder, and a null result produces no event. A READY
     * peer's message goes to the host as onBleMessage keyed by device address; before READY the
     * text is kept in peer.incoming instead.
     */
    public static final void onMessageReceived(BlePeerManager manager, BlePeer peer, byte[] data) {
        String text = peer.decoder.decode(data);
        if (text == null) {
            return;
        }
        if (peer.state == PeerState.READY) {
            manager.eventBridge.invoke("onBleMessage", MapsKt.mapOf(new Pair("peerId", peer.device.getAddress()), new Pair("text", text)));
            return;
        }
        peer.incoming.add(text);
    }

    /**
     * Creates and stores a record the first time an address is seen, so later calls for that
     * address share the same queue and flags.
     */
    public static final ServerDevice getOrCreateDevice(BlePeerManager manager, BluetoothDevice device) {
        HashMap peripheralsByAddress = manager.peripheralsByAddress;
        String address = device.getAddress();
        Object serverDevice = peripheralsByAddress.get(address);
        if (serverDevice == null) {
            serverDevice = new ServerDevice(device);
            peripheralsByAddress.put(address, serverDevice);
        }
        return (ServerDevice) serverDevice;
    }

    // Each chunk starts with a byte holding the chunk index; bit 0x80 marks the last chunk.
    public static ArrayList splitIntoChunks(int mtu, byte[] data) {
        // Data per chunk is mtu minus 4, floored at 1. Example: mtu 23 gives 19 data bytes, so 50
        // bytes split into chunks of 19, 19 and 12 with headers 0, 1 and 0x82.
        int max = Math.max(1, mtu - 4);
        int index = 0;
        int offset = 0;
        ArrayList chunks = new ArrayList();
        // Empty data still yields one chunk, a lone header byte 0x80.
        while (true) {
            int limit = offset + max;
            int end = data.length;
            if (limit <= end) {
                end = limit;
            }
            // The index wraps at 128 so it never sets the last-chunk bit; a message of more than
            // 128 chunks reuses indices.
            int header = (end != data.length ? 0 : 128) | (index % 128);
            byte[] chunk = new byte[(end + 1) - offset];
            chunk[0] = (byte) header;
            System.arraycopy(data, offset, chunk, 1, end - offset);
            chunks.add(chunk);
            if (end >= data.length) {
                return chunks;
            }
            index++;
            offset = end;
        }
    }

    /**
     * Android 12 (API 31) and later need the three runtime Bluetooth permissions; earlier releases
     * need fine location for scanning.
     */
    public static String[] requiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT"};
        }
        return new String[]{"android.permission.ACCESS_FINE_LOCATION"};
    }

    /**
     * Tears down the peripheral side: it stops advertising, clears the server fields, cancels each
     * connection, emits events through removeServerDevice and then closes the server. Clearing
     * advertiseCallback first lets startAdvertising run again later, and every exception during
     * the stop is swallowed.
     */
    public final void stopServer() {
        BleAdvertiseCallback advertiseCallback = this.advertiseCallback;
        if (advertiseCallback != null) {
            this.advertiseCallback = null;
            try {
                Context context = getContext();
                BluetoothAdapter adapter = null;
                BluetoothManager bluetoothManager = (BluetoothManager)(context != null ? context.getSystemService(Context.BLUETOOTH_SERVICE) : null);

                if (bluetoothManager != null) {
                    adapter = bluetoothManager.getAdapter();
                }

                if (adapter != null) {
                    BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
                    if (advertiser != null) {
                        advertiser.stopAdvertising(advertiseCallback);
                    }
                }
            } catch (Exception ignored) {
            }
        }


        // The fields are nulled before any connection is closed, so sendNotification finds no
        // server and returns early.
        BluetoothGattServer server = this.gattServer;
        this.gattServer = null;
        this.notifyCharacteristic = null;
        this.serverReady = false;

        HashMap peripherals = this.peripheralsByAddress;
        Collection values = peripherals.values();
        // Iterates over a copy because removeServerDevice removes entries from
        // peripheralsByAddress during the loop.
        Iterator it = new ArrayList(values).iterator();
        while (it.hasNext()) {

            ServerDevice device = (ServerDevice) it.next();

            if (server != null) {
                try {
                    server.cancelConnection(device.device);
                } catch (Exception e) {

                }
            }

            this.removeServerDevice(device);
        }

        peripherals.clear();
        if (server != null) {
            try {
                server.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Callers check the result for null and back off when no context is available.
     */
    public final Context getContext() {
        return hostContext.contextHolder.getContext();
    }

    /**
     * Removes the peer from devicesByAddress only if it is still the registered instance, so a
     * stale peer can't evict a newer connection to the same address. It then disconnects and
     * closes the GATT, drops unsent chunks, and emits onBleDisconnected for a READY peer and
     * onBlePeerLost for a reported one. Each flag is reset before its event, so repeated calls
     * emit at most once.
     */
    public final void disconnectPeer(BlePeer peer, boolean retry) {
        String address = peer.device.getAddress();
        HashMap devices = this.devicesByAddress;
        if (devices.get(address) == peer) {
            devices.remove(address);
        }

        if (retry) {
            this.retryAfterByAddress.put(address, System.currentTimeMillis() + 10000L);
        }

        try {
            BluetoothGatt gatt = peer.gatt;
            if (gatt != null) {
                gatt.disconnect();
            }
            gatt = peer.gatt;
            if (gatt != null) {
                gatt.close();
            }

        } catch (Exception e) {

        }


        peer.gatt = null;
        peer.outgoing.clear();

        if (peer.state == PeerState.READY) {
            peer.state = PeerState.CONNECTING;
            this.readyPeerIds.remove(address);
            eventBridge.invoke("onBleDisconnected", MapsKt.mapOf(new Pair("peerId", address)));
        }

        if (peer.reported) {
            peer.reported = false;
            eventBridge.invoke("onBlePeerLost", MapsKt.mapOf(new Pair("peerId", address)));
        }
    }

    public final void stopAll() {
        // Clearing this stops startAdvertising from starting again until it is set once more.
        this.advertisingRequested = false;
        BleScanCallback scanCallback = this.scanCallback;
        if (scanCallback != null) {
            this.scanCallback = null;
            try {
                Context context = this.getContext();
                BluetoothAdapter bluetoothAdapter = null;
                BluetoothManager bluetoothManager = null;
                if (context != null) {
                    bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
                }

                if (bluetoothManager != null) {
                    bluetoothAdapter = bluetoothManager.getAdapter();
                }

                if (bluetoothAdapter != null) {
                    BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
                    if (scanner != null) {
                        scanner.stopScan(scanCallback);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Disconnects each central peer without a hold-off, then forgets every hold-off. It
        // iterates over a copy because disconnectPeer removes map entries.
        HashMap devices = this.devicesByAddress;
        Collection values = devices.values();
        Iterator it = new ArrayList(values).iterator();
        while (it.hasNext()) {

            BlePeer peer = (BlePeer) it.next();

            this.disconnectPeer(peer, false);
        }

        devices.clear();
        this.retryAfterByAddress.clear();
        this.stopServer();
    }

    /**
     * Sends an onError event whose code is always "other".
     */
    public final void reportError(String message) {
        eventBridge.invoke("onError", MapsKt.mapOf(
                new Pair("message", message),
                new Pair("code", "other")
        ));
    }

    /**
     * Sends the head chunk of a subscribed device's queue as one notification at a time. On
     * success the chunk is dequeued and inFlight is set. On failure it retries up to five times 50
     * ms apart, and after that it drops the whole queue.
     */
    public final void sendNotification(ServerDevice dev) {
        boolean inFlight = dev.inFlight;
        BluetoothDevice device = dev.device;
        ByteQueue queue = dev.outgoing;
        if (inFlight || !dev.subscribed) {
            return;
        }
        // Peeks at the head without removing it, so a failed send leaves the chunk queued for the
        // retry.
        byte[] chunk = (byte[]) (queue.isEmpty() ? null : queue.elements[queue.head]);
        if (chunk == null) {
            return;
        }
        BluetoothGattServer gattServer = this.gattServer;
        if (gattServer == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = this.notifyCharacteristic;
        if (characteristic == null) {
            return;
        }
        boolean started = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (BluetoothCompat
                        .notifyCharacteristic(gattServer, device, characteristic, chunk) == BluetoothStatusCodes.SUCCESS) {
                    started = true;
                }
            } else {
                characteristic.setValue(chunk);
                if (gattServer.notifyCharacteristicChanged(device, characteristic,
                        false)) {
                    started = true;
                }
            }
        } catch (Exception ignored) {
        }

        if (started) {
            queue.removeFirst();
            dev.attempts = 0;
            dev.inFlight = true;
            // The incremented sequence goes to the DelayedTask posted 5 s later, so each send
            // gives its task a different number.
            int sequence = ++dev.sequence;
            this.handler
                    .postDelayed(new DelayedTask(dev, sequence, this, 7), 5000L);
            return;
        }

        // Example: the sixth failure in a row, with attempts already at 5, clears the queue and
        // resets the counter.
        if (dev.attempts < 5) {
            dev.attempts = dev.attempts + 1;
            this.handler
                    .postDelayed(new RetryTask(this, 11, dev), 50L);
            return;
        }
        dev.attempts = 0;
        queue.clear();
    }

    /**
     * Central-side counterpart of sendNotification. It writes the head chunk to the peer's write
     * characteristic only when the peer is READY and no write is in flight. It uses a 10 s
     * follow-up task and the same policy of five retries before clearing the queue.
     */
    public final void writeNextChunk(BlePeer peer) {
        boolean writeInFlight = peer.writeInFlight;
        ByteQueue queue = peer.outgoing;
        if (writeInFlight || peer.state != PeerState.READY) {
            return;
        }
        // Peeks without dequeuing, so the chunk is removed only once its write has started.
        byte[] chunk = (byte[]) (queue.isEmpty() ? null : queue.elements[queue.head]);
        if (chunk == null) {
            return;
        }
        BluetoothGatt gatt = peer.gatt;
        if (gatt == null) {
            return;
        }
        // A missing service or characteristic returns quietly and leaves the queue untouched.
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
        if (characteristic == null) {
            return;
        }

        boolean written;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                written = BluetoothCompat.writeCharacteristic(gatt, characteristic, chunk) == BluetoothStatusCodes.SUCCESS;
            } else {
                // The default write type waits for a response.
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                characteristic.setValue(chunk);
                written = gatt.writeCharacteristic(characteristic);
            }
        } catch (SecurityException e) {
            written = false;
        }

        if (written) {
            queue.removeFirst();
            peer.writeAttempts = 0;
            peer.writeInFlight = true;
            int sequence = ++peer.writeSequence;
            this.handler
                    .postDelayed(new DelayedTask(peer, sequence, this, 6), 10000L);
            return;
        }

        if (peer.writeAttempts < 5) {
            peer.writeAttempts = peer.writeAttempts + 1;
            this.handler
                    .postDelayed(new RetryTask(this, 10, peer), 50L);
            return;
        }
        peer.writeAttempts = 0;
        queue.clear();
    }

    /**
     * Forgets the device and its queued chunks. Only a device that was subscribed triggers
     * onBleDisconnected, and the flag is cleared first so the event fires once.
     */
    public final void removeServerDevice(ServerDevice dev) {
        String address = dev.device.getAddress();
        this.peripheralsByAddress.remove(address);
        dev.outgoing.clear();
        if (dev.subscribed) {
            dev.subscribed = false;
            this.subscribedPeerIds.remove(address);
            eventBridge.invoke("onBleDisconnected", MapsKt.mapOf(new Pair("peerId", address)));
        }
    }

    /**
     * A non-null advertiseCallback marks an advertisement already started, so repeated calls do
     * nothing. The service UUID goes in the advertisement packet and the device name, when useName
     * is set, goes only in the scan response.
     */
    public final void startAdvertising(boolean useName) {
        if (this.advertisingRequested && this.advertiseCallback == null) {
            BluetoothLeAdvertiser advertiser = null;
            try {
                Context context = this.getContext();
                BluetoothManager bluetoothManager = null;
                BluetoothAdapter bluetoothAdapter = null;
                if (context != null) {
                    bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);

                }

                if (bluetoothManager != null) {
                    bluetoothAdapter = bluetoothManager.getAdapter();
                }

                if (bluetoothAdapter != null) {
                    advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
                }
            } catch (SecurityException e) {

            }

            // A missing context, adapter or advertiser, or a SecurityException while fetching
            // them, ends here with an error event.
            if (advertiser == null) {
                this.reportError("This device cannot advertise over Bluetooth LE.");
                return;
            }

            // A timeout of 0 means no time limit.
            AdvertiseSettings settings = new AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .setConnectable(true)
                    .setTimeout(0)
                    .build();

            ParcelUuid uuid = new ParcelUuid(SERVICE_UUID);

            AdvertiseData advertiseData = new AdvertiseData.Builder()
                    .addServiceUuid(uuid)
                    .setIncludeDeviceName(false)
                    .setIncludeTxPowerLevel(false)
                    .build();

            AdvertiseData scanResponse = new AdvertiseData.Builder()
                    .setIncludeDeviceName(useName)
                    .setIncludeTxPowerLevel(false)
                    .build();

            BleAdvertiseCallback callback = new BleAdvertiseCallback(this, useName);
            // The callback is stored before the start so that a repeated call won't start a second
            // advertisement; it is cleared again if the start throws.
            this.advertiseCallback = callback;

            try {
                advertiser.startAdvertising(settings, advertiseData, scanResponse, callback);
            } catch (SecurityException e) {
                this.advertiseCallback = null;
                this.reportError("Zoggyfin has no Bluetooth advertise permission.");
            }
        }
    }

    /**
     * Checks in order and returns the first match: "unknown" with no context, "unsupported" with
     * no LE feature or adapter, "unauthorized" with any required permission missing, then "on" or
     * "off" from the adapter.
     */
    public final String getBluetoothState() {
        Context context = this.getContext();
        if (context == null) {
            return "unknown";
        }

        boolean hasBluetoothLe = context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");

        BluetoothAdapter adapter = null;

        if (hasBluetoothLe) {
            Context serviceContext = getContext();
            BluetoothManager bluetoothManager = null;
            if (serviceContext != null) {
                bluetoothManager = (BluetoothManager)serviceContext.getSystemService(Context.BLUETOOTH_SERVICE);
            }
            if (bluetoothManager != null) {
                adapter = bluetoothManager.getAdapter();
            }
        }

        if (!hasBluetoothLe || adapter == null) {
            return "unsupported";
        }

        String[] permissions = requiredPermissions();

        boolean permissionGranted = true;
        for (String permission : permissions) {
            // A single missing permission is enough to return "unauthorized".
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }

        if (!permissionGranted) {
            return "unauthorized";
        }


        try {
            return adapter.isEnabled() ? "on" : "off";
        } catch (SecurityException ignored) {
            // isEnabled throwing SecurityException is reported the same way as a missing
            // permission.
            return "unauthorized";
        }
    }
}
