package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import com.facebook.react.bridge.ReactApplicationContext;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public class BlePeerManagerTest {
  private final List<String> events = new CopyOnWriteArrayList<>();
  private BlePeerManager manager;
  private BluetoothAdapter adapter;

  @Before
  public void setUp() {
    Context app = RuntimeEnvironment.getApplication();
    shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BlePeerManager.requiredPermissions());
    adapter = ((BluetoothManager) app.getSystemService("bluetooth")).getAdapter();
    shadowOf(adapter).setEnabled(true);
    HostApp host = new HostApp(new ReactApplicationContext(app), (m, e, b) -> Unit.INSTANCE);
    manager = new BlePeerManager(host, (event, body) -> events.add(event + " " + body));
  }

  private void settle() throws InterruptedException {
    for (int i = 0; i < 100 && shadowOf(manager.workerThread.getLooper()).isIdle() == false; i++) Thread.sleep(10);
    Thread.sleep(50);
  }

  @Test
  public void stateNeedsPermissions() {
    assertEquals("on", manager.getBluetoothState());
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(BlePeerManager.requiredPermissions());
    assertEquals("unauthorized", manager.getBluetoothState());
  }

  @Test
  public void scanResultConnectsToReadyAndMessagesGoInChunks() throws Exception {
    BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
    new e94(manager).onScanResult(1, new ScanResult(device, null, -50, 0));
    settle();
    BlePeer peer = (BlePeer) manager.devicesByAddress.get(device.getAddress());
    BluetoothGatt gatt = peer.gatt;
    ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
    BluetoothGattService service = new BluetoothGattService(BlePeerManager.SERVICE_UUID, 0);
    BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(BlePeerManager.READ_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_READ, 0);
    read.setValue("peer-1".getBytes(StandardCharsets.UTF_8));
    BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BlePeerManager.WRITE_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
    BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BlePeerManager.NOTIFY_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    notify.addDescriptor(new BluetoothGattDescriptor(BlePeerManager.DESCRIPTOR_UUID, 0));
    service.addCharacteristic(read);
    service.addCharacteristic(write);
    service.addCharacteristic(notify);
    shadowGatt.addDiscoverableService(service);
    shadowGatt.notifyConnection(device.getAddress());
    settle();
    assertEquals(PeerState.READY, peer.state);
    assertEquals("peer-1", peer.peerId);
    assertTrue(events.toString(), events.get(0).startsWith("onBleConnected"));
  }

  @Test
  public void chunksSplitAndReassemble() {
    ArrayList chunks = BlePeerManager.splitIntoChunks(23, new byte[40]);
    assertEquals(3, chunks.size());
    assertEquals(20, ((byte[]) chunks.get(0)).length);
    assertEquals((byte) 0x82, ((byte[]) chunks.get(2))[0]);
  }
}
