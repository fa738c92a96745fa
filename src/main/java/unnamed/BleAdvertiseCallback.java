/*
 * Handles the result of starting BLE advertising for a BlePeerManager: success opens and publishes
 * the GATT server, and failure either retries without the name or reports the code. Both paths
 * first compare the manager's advertiseCallback with this instance, so results from a replaced
 * advertising run are ignored.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;

/**
 * Advertising's outcome. Once advertising runs, the GATT server opens with the service: the read
 * characteristic (this device's peer id), the write characteristic and the notify characteristic
 * with its 0x2902 descriptor.
 */
public final class BleAdvertiseCallback extends AdvertiseCallback {
    public final BlePeerManager manager;
    public final boolean useName;

    public BleAdvertiseCallback(BlePeerManager manager, boolean useName) {
        this.manager = manager;
        this.useName = useName;
    }

    @Override
    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
        // Also returns when a server already exists, so a repeated success never opens a second
        // one.
        if (manager.advertiseCallback != this || manager.gattServer != null) return;
        Context context = manager.getContext();
        // A null context or service leaves bluetoothManager null, which ends in the error report
        // below.
        BluetoothManager bluetoothManager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothGattServer server = null;
        try {
            // A SecurityException from opening, as when Bluetooth permission is missing, is caught
            // and treated like a server that did not open.
            if (bluetoothManager != null) server = bluetoothManager.openGattServer(context, manager.gattServerCallback);
        } catch (SecurityException ignored) {
        }
        if (server == null) {
            manager.reportError("The Bluetooth LE server did not open.");
            return;
        }
        BluetoothGattService service = new BluetoothGattService(BlePeerManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BlePeerManager.READ_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        // Clients may write with or without a response.
        service.addCharacteristic(new BluetoothGattCharacteristic(BlePeerManager.WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BlePeerManager.NOTIFY_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // 0x2902 is the standard client configuration descriptor; clients write it to switch
        // notifications on, hence the write permission.
        notify.addDescriptor(new BluetoothGattDescriptor(BlePeerManager.DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        server.addService(service);
        // The server and characteristic are stored before serverReady is set, so once it reads
        // true both are in place.
        manager.gattServer = server;
        manager.notifyCharacteristic = notify;
        manager.serverReady = true;
    }

    /** A scan response too large for the device name is retried without the name. */
    @Override
    public void onStartFailure(int errorCode) {
        if (manager.advertiseCallback != this) return;
        // Clearing the field lets startAdvertising install a fresh callback; the retry passes
        // false, so a second oversize failure is reported rather than retried again.
        manager.advertiseCallback = null;
        if (useName && errorCode == ADVERTISE_FAILED_DATA_TOO_LARGE) {
            manager.startAdvertising(false);
            return;
        }
        manager.reportError("Bluetooth LE advertising failed (" + errorCode + ").");
    }
}
