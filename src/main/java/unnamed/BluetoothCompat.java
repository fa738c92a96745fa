/*
 * Static wrappers over the Android 13 calls that take the value as an argument instead of reading
 * it from the characteristic.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;

/** The API 33 forms of notify and write, which return a status code (0 is success). */
public final class BluetoothCompat {
    private BluetoothCompat() {
    }

    public static int notifyCharacteristic(BluetoothGattServer server, BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte[] value) {
        // false requests a notification rather than an indication.
        return server.notifyCharacteristicChanged(device, characteristic, false, value);
    }

    public static int writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        // WRITE_TYPE_DEFAULT asks the peer to acknowledge the write.
        return gatt.writeCharacteristic(characteristic, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }
}
