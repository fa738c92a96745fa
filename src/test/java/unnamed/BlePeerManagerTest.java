/*
 * Drives BlePeerManager through the Session module against Robolectric's Bluetooth shadows. setUp
 * enables BLE and grants permissions, so bleState starts at "on", then records events as strings.
 * readyPeer takes a scanned device through the client path up to READY with a fake GATT service
 * and records every characteristic write. The tests check text chunking at the peer's MTU, retry
 * then drop on failed writes, the server path that rebuilds subscriber chunks into messages, and
 * the chunk header layout. settle alternates between the main looper and the manager's handler
 * thread so work crossing between them completes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import com.facebook.react.bridge.ReactApplicationContext;
import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public class BlePeerManagerTest {
  /**
   * Copy-on-write because events and writes are added on the manager's handler thread while the
   * test thread reads them.
   */
  private final List<String> events = new CopyOnWriteArrayList<>();
  private final List<byte[]> written = new CopyOnWriteArrayList<>();
  private final Application app = RuntimeEnvironment.getApplication();
  private HostApp host;
  private BluetoothAdapter adapter;
  private BlePeerManager manager;

  @Before
  public void setUp() throws Exception {
    shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
    shadowOf(app).grantPermissions(BlePeerManager.requiredPermissions());
    adapter = ((BluetoothManager) app.getSystemService("bluetooth")).getAdapter();
    shadowOf(adapter).setEnabled(true);
    host = new HostApp(new ReactApplicationContext(app), (m, e, b) -> {
      events.add(e + " " + b);
      return Unit.INSTANCE;
    });
    host.load(new File("expo-module.config.json"));
    // Reaching the manager through the Session module lets tests both call it by name and inspect
    // its fields.
    manager = ((SessionModule) host.getModules().get("Session")).getBle();
  }

  private Object call(String name, Object... args) throws Exception {
    return host.call("Session." + name, Arrays.asList(args)).get();
  }

  /** Lets posted work finish: each round idles the main looper, then runs the Bluetooth thread's queue. */
  private void settle() throws Exception {
    // Each round runs due main-looper work, then posts a marker to manager.handler and blocks
    // until it runs, so everything queued there before it has finished. Work that hops between the
    // two threads settles as long as it needs no more than 12 round trips.
    for (int i = 0; i < 12; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      FutureTask<Object> done = new FutureTask<>(() -> null);
      manager.handler.post(done);
      done.get();
    }
  }

  /** A peer found by the scan and taken through connect, MTU, discovery, read and subscribe. */
  private BlePeer readyPeer() throws Exception {
    assertEquals(true, call("bleScan"));
    BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
    ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
    // The RSSI of -50 given here is the value expected in the onBleConnected event.
    scan.onScanResult(1, new ScanResult(device, null, -50, 0));
    settle();
    // The scan result alone is enough for the manager to create a peer keyed by the device
    // address, with a gatt already open.
    BlePeer peer = (BlePeer) manager.devicesByAddress.get(device.getAddress());
    ShadowBluetoothGatt gatt = shadowOf(peer.gatt);
    // The service offers readable, writable and notifiable characteristics, plus the descriptor
    // used for subscribing. The read value "peer-1" becomes the remoteId in onBleConnected.
    BluetoothGattService service = new BluetoothGattService(BlePeerManager.SERVICE_UUID, 0);
    BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(BlePeerManager.READ_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_READ, 0);
    read.setValue("peer-1".getBytes(StandardCharsets.UTF_8));
    BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BlePeerManager.NOTIFY_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    notify.addDescriptor(new BluetoothGattDescriptor(BlePeerManager.DESCRIPTOR_UUID, 0));
    service.addCharacteristic(read);
    service.addCharacteristic(new BluetoothGattCharacteristic(BlePeerManager.WRITE_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
    service.addCharacteristic(notify);
    gatt.addDiscoverableService(service);
    BluetoothGattCallback client = gatt.getGattCallback();
    // The wrapper records each written value, then forwards it; all other callbacks are forwarded
    // unchanged, so the manager sees the same sequence it would see without the wrapper.
    gatt.setGattCallback(new BluetoothGattCallback() {
      @Override public void onConnectionStateChange(BluetoothGatt g, int status, int state) { client.onConnectionStateChange(g, status, state); }
      @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { client.onMtuChanged(g, mtu, status); }
      @Override public void onServicesDiscovered(BluetoothGatt g, int status) { client.onServicesDiscovered(g, status); }
      @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int status) { client.onCharacteristicRead(g, c, v, status); }
      @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { client.onDescriptorWrite(g, d, status); }
      @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        written.add(c.getValue());
        client.onCharacteristicWrite(g, c, status);
      }
    });
    // Reporting the connection starts the chain that settle then runs to READY.
    gatt.notifyConnection(device.getAddress());
    settle();
    return peer;
  }

  @Test
  public void stateIsOnWithPermissionsAndUnauthorizedWithout() throws Exception {
    assertEquals("on", call("bleState"));
    // With permissions withdrawn the same adapter reports "unauthorized" rather than "on".
    shadowOf(app).denyPermissions(BlePeerManager.requiredPermissions());
    assertEquals("unauthorized", call("bleState"));
  }

  @Test
  public void scannedPeerBecomesReadyAndGetsTextInMtuChunks() throws Exception {
    BlePeer peer = readyPeer();
    assertEquals(PeerState.READY, peer.state);
    assertTrue(events.toString(), events.contains("onBleConnected {peerId=00:11:22:33:44:55, remoteId=peer-1, rssi=-50}"));
    // The text is 600 bytes. Each chunk carries one header byte and at most mtu-3 bytes in all, so
    // two chunks mean the negotiated MTU leaves at least 300 payload bytes per chunk.
    String text = String.join("", Collections.nCopies(60, "0123456789"));
    assertEquals(true, call("bleSend", "00:11:22:33:44:55", text));
    settle();
    assertEquals(2, written.size());
    assertEquals(peer.mtu - 3, written.get(0).length);
    ChunkDecoder decoder = new ChunkDecoder();
    // The decoder returns the text only for the last chunk, so the result of the first call is
    // ignored.
    decoder.decode(written.get(0));
    assertEquals(text, decoder.decode(written.get(1)));

    // bleStop must emit both the disconnect and the lost events and empty devicesByAddress.
    call("bleStop");
    assertTrue(events.contains("onBleDisconnected {peerId=00:11:22:33:44:55}"));
    assertTrue(events.contains("onBlePeerLost {peerId=00:11:22:33:44:55}"));
    assertTrue(manager.devicesByAddress.isEmpty());
  }

  @Test
  public void failedWriteIsRetriedFiveTimesThenTheQueueIsDropped() throws Exception {
    BlePeer peer = readyPeer();
    // Every characteristic write now reports failure, so the recording wrapper never sees a value.
    shadowOf(peer.gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
    assertEquals(true, call("bleSend", "00:11:22:33:44:55", "hello"));
    // The first attempt happens during the send call itself, before any looper runs.
    assertEquals(1, peer.writeAttempts);
    // Each round moves the main looper's clock 60 ms and then settles, so retries posted with
    // delays of up to 60 ms run one per round. After the allowed attempts, the queue must be empty
    // and the counter back at 0.
    for (int i = 0; i < 6; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
      settle();
    }
    assertTrue(peer.outgoing.isEmpty());
    assertEquals(0, peer.writeAttempts);
    assertTrue(written.isEmpty());
  }

  @Test
  public void advertisedServerTurnsSubscriberChunksIntoMessages() throws Exception {
    call("bleAdvertise", "me", false);
    settle();
    assertTrue(manager.serverReady);
    BluetoothDevice device = adapter.getRemoteDevice("66:55:44:33:22:11");
    // Connecting the device and then writing ENABLE_NOTIFICATION_VALUE to the CCCD directly
    // through gattServerCallback makes it a subscriber, with response needed and offset 0.
    shadowOf(manager.gattServer).notifyConnection(device);
    BluetoothGattDescriptor cccd = manager.notifyCharacteristic.getDescriptor(BlePeerManager.DESCRIPTOR_UUID);
    manager.gattServerCallback.onDescriptorWriteRequest(device, 1, cccd, false, true, 0, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    BluetoothGattCharacteristic write = manager.gattServer.getService(BlePeerManager.SERVICE_UUID).getCharacteristic(BlePeerManager.WRITE_CHARACTERISTIC_UUID);
    // The chunks are built with the manager's own splitter at MTU 23 and fed in as write requests,
    // the way a client would send them.
    for (Object chunk : BlePeerManager.splitIntoChunks(23, "a message from the subscriber".getBytes(StandardCharsets.UTF_8))) {
      shadowOf(manager.gattServer).notifyOnCharacteristicWriteRequest(device, 2, write, false, true, 0, (byte[]) chunk);
    }
    settle();
    assertTrue(events.toString(), events.contains("onBleMessage {peerId=66:55:44:33:22:11, text=a message from the subscriber}"));
    // Once subscribed, the device can be addressed by bleSend like a client-side peer.
    assertEquals(true, call("bleSend", "66:55:44:33:22:11", "reply"));

    // 3,000 bytes at MTU 23 take 158 chunks, so the index wraps past 127 within one text.
    String longText = String.join("", Collections.nCopies(300, "0123456789"));
    for (Object chunk : BlePeerManager.splitIntoChunks(23, longText.getBytes(StandardCharsets.UTF_8))) {
      shadowOf(manager.gattServer).notifyOnCharacteristicWriteRequest(device, 3, write, false, true, 0, (byte[]) chunk);
    }
    settle();
    assertTrue(events.contains("onBleMessage {peerId=66:55:44:33:22:11, text=" + longText + "}"));
  }

  @Test
  public void chunksCarryIndexAndLastBit() {
    // At MTU 23 a chunk is at most 20 bytes, one of them the header, so 40 bytes split as 19 + 19
    // + 2, giving sizes 20, 20 and 3.
    ArrayList chunks = BlePeerManager.splitIntoChunks(23, new byte[40]);
    assertEquals(3, chunks.size());
    int[] sizes = {20, 20, 3};
    // The header holds the chunk index, and 0x80 marks the last chunk, so index 2 when last gives
    // 0x82. The expected values are cast to byte because 0x82 is negative as a byte.
    int[] headers = {0x00, 0x01, 0x82};
    for (int i = 0; i < 3; i++) {
      assertEquals(sizes[i], ((byte[]) chunks.get(i)).length);
      assertEquals((byte) headers[i], ((byte[]) chunks.get(i))[0]);
    }
  }
}
