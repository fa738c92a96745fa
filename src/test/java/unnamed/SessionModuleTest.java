/*
 * Tests the Session module through HostApp, with every event it emits captured in a queue. The
 * tests cover a TCP server that exchanges 4-byte length-prefixed frames after a magic preface,
 * closing a peer that stops reading, a hotspot start with a 15-second watchdog, joining and losing
 * Wi-Fi, and NSD advertising, discovery and resolving. Many platform callbacks are posted to the
 * main looper, so tests idle it by hand before they check events or settle calls.
 * HotspotShadow.starts is static, so each test sets it again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.SoftApConfiguration;
import android.os.Looper;
import com.facebook.react.bridge.ReactApplicationContext;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionModuleTest {
  private final LinkedBlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
  private HostApp host;
  private SessionModule module;

  @Before
  public void load() {
    // Reset before every test, because the watchdog test sets it to false.
    HotspotShadow.starts = true;
    host = new HostApp(new ReactApplicationContext(RuntimeEnvironment.getApplication()), (m, e, b) -> {
      // Records each event as its name and body.
      events.add(new Object[] {e, b});
      return Unit.INSTANCE;
    });
    host.load(new File("expo-module.config.json"));
    // The module instance is kept so tests can inspect its executor, hotspot and NSD fields.
    module = (SessionModule) host.getModules().get("Session");
  }

  private Map<?, ?> event(String name) throws InterruptedException {
    // Takes events off the queue and drops others until one has the wanted name. It fails if none
    // arrives within 5 seconds, and matched events are used up.
    for (Object[] e; (e = events.poll(5, TimeUnit.SECONDS)) != null; ) if (e[0].equals(name)) return (Map<?, ?>) e[1];
    throw new AssertionError("no " + name);
  }

  private CompletableFuture<Object> call(String fn, Object... args) {
    return host.call("Session." + fn, Arrays.asList(args));
  }

  // Runs the main looper until the call settles.
  private Object settle(CompletableFuture<Object> call) throws Exception {
    // Up to 3000 rounds of idling the main looper and sleeping 10 ms, about 30 seconds, because
    // calls that settle from posted callbacks never finish unless the looper runs.
    for (int i = 0; i < 3000 && !call.isDone(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return call.get(1, TimeUnit.SECONDS);
  }

  private Socket connect() throws Exception {
    // Port 0 lets the system choose one, and the call returns the bound port. The number is passed
    // as a double, as the host supplies numbers.
    int port = (Integer) call("startServer", "127.0.0.1", 0.0).get();
    Socket client = new Socket("127.0.0.1", port);
    // The client must send the magic bytes before any frame.
    client.getOutputStream().write(SocketUtils.magic);
    return client;
  }

  @Test
  public void framesFlowBothWaysAndAZeroLengthFrameCloses() throws Exception {
    Socket client = connect();
    DataOutputStream out = new DataOutputStream(client.getOutputStream());
    String id = (String) event("onSocketOpen").get("socketId");
    for (String text : new String[] {"hello", "wörld"}) {
      // Each frame is a 4-byte length followed by the UTF-8 bytes, so "wörld" has length 6.
      out.write(FramedSocket.withLengthHeader(text.getBytes(StandardCharsets.UTF_8)));
      assertEquals(text, event("onFrame").get("text"));
    }
    assertEquals(true, call("send", id, "back").get());
    DataInputStream in = new DataInputStream(client.getInputStream());
    // The reply frame is a big-endian length of 4 followed by "back".
    assertEquals(4, in.readInt());
    byte[] body = new byte[4];
    in.readFully(body);
    assertEquals("back", new String(body, StandardCharsets.UTF_8));
    // A length of 0 makes the server close the socket with this reason.
    out.writeInt(0);
    assertEquals("The frame length 0 is not correct.", event("onSocketClosed").get("reason"));
    call("stopServer").get();
    // The accept loop has ended once no executor thread runs a task.
    while (((ThreadPoolExecutor) module.executor).getActiveCount() > 0) Thread.sleep(10);
    // Closing the socket and stopping the server must raise no onError event.
    assertTrue(events.stream().noneMatch(e -> e[0].equals("onError")));
  }

  @Test
  public void aPeerThatDoesNotReadIsClosed() throws Exception {
    Socket client = connect();
    String id = (String) event("onSocketOpen").get("socketId");
    // Each message is 200000 characters, and the client never reads, so socket buffers fill and
    // send starts returning false well before 500 sends.
    char[] big = new char[200_000];
    Arrays.fill(big, 'x');
    String text = new String(big);
    int sent = 0;
    while (sent < 500 && (Boolean) call("send", id, text).get()) sent++;
    assertTrue(sent < 500);
    assertEquals("The other device does not read fast enough.", event("onSocketClosed").get("reason"));
    client.close();
  }

  @Test
  public void hotspotResolvesTheStandInCredentials() throws Exception {
    Map<?, ?> result = (Map<?, ?>) settle(call("startHotspot"));
    // The reservation is kept on the module and supplies the SSID and passphrase the call resolves
    // with.
    SoftApConfiguration config = module.hotspotReservation.getSoftApConfiguration();
    assertEquals(config.getSsid(), result.get("ssid"));
    assertEquals(config.getPassphrase(), result.get("password"));
    assertEquals("started", event("onHotspot").get("state"));
  }

  @Test
  public void hotspotWatchdogRejectsOnce() throws Exception {
    // The shadow hotspot never starts, so only the watchdog can settle the call.
    HotspotShadow.starts = false;
    CompletableFuture<Object> call = call("startHotspot");
    while (module.hotspotState == null) shadowOf(Looper.getMainLooper()).idle();
    HotspotCallback callback = (HotspotCallback) module.hotspotState;
    // Moving the looper clock 15 seconds fires the watchdog, which rejects with ERR_HOTSPOT.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    try {
      call.get(5, TimeUnit.SECONDS);
      throw new AssertionError("resolved");
    } catch (ExecutionException e) {
      assertEquals("ERR_HOTSPOT", HostApp.errorOf(e).getFirst());
    }
    // A late answer from the device changes nothing.
    callback.onFailed(2);
    assertEquals("failed", event("onHotspot").get("state"));
    // Exactly one "failed" event is sent, and the reservation is cleared.
    assertTrue(events.stream().noneMatch(e -> e[0].equals("onHotspot")));
    assertNull(module.hotspotReservation);
  }

  @Test
  public void wifiJoinResolvesWhenTheNetworkIsAvailable() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // The call resolves with the joined SSID and binds the process to the new network.
    assertEquals("Cafe", ((Map<?, ?>) settle(call("joinWifi", "Cafe", "password1"))).get("ssid"));
    assertEquals("connected", event("onWifi").get("state"));
    Network network = cm.getBoundNetworkForProcess();
    assertTrue(network != null);
    // Losing the network sends "lost" and removes the process binding.
    shadowOf(cm).getNetworkCallbacks().iterator().next().onLost(network);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("lost", event("onWifi").get("state"));
    assertNull(cm.getBoundNetworkForProcess());
  }

  @Test
  public void advertResolvesTheRegisteredNameAndFoundServicesResolve() throws Exception {
    // advertise resolves with the registered name and keeps it as pendingServiceName. The port is
    // passed as a double.
    assertEquals("Kitchen", settle(call("advertise", "Kitchen", 4000.0)));
    assertEquals("Kitchen", module.pendingServiceName);
    call("discover").get();
    shadowOf(Looper.getMainLooper()).idle();
    NsdManager nsd = (NsdManager) RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE);
    NsdManager.DiscoveryListener discovery = shadowOf(nsd).getDiscoveryListeners(SessionModule.SERVICE_TYPE).get(0);
    NsdServiceInfo found = new NsdServiceInfo();
    found.setServiceName("Hall");
    found.setServiceType(SessionModule.SERVICE_TYPE);
    // A found service is resolved next, through a resolve listener registered for that service.
    discovery.onServiceFound(found);
    shadowOf(Looper.getMainLooper()).idle();
    NsdManager.ResolveListener resolve = shadowOf(nsd).getResolveListeners(found).get(0);
    // Host and port are set only now, as a resolver would report them.
    found.setHost(InetAddress.getByName("127.0.0.1"));
    found.setPort(4001);
    resolve.onServiceResolved(found);
    shadowOf(Looper.getMainLooper()).idle();
    Map<?, ?> service = event("onServiceFound");
    assertEquals(Arrays.asList("Hall", "127.0.0.1", 4001), Arrays.asList(service.get("name"), service.get("host"), service.get("port")));
    // resolvingToken is cleared once the resolve finishes.
    assertNull(module.resolvingToken);
  }
}
