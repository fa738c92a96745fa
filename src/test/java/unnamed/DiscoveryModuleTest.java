/*
 * Loads the host app from the module config and calls DiscoveryModule functions by name, checking
 * the result futures. discover takes a timeout in milliseconds and returns the replies gathered in
 * that window. interfaces lists non-loopback interfaces with their addresses. localNetworkAccess
 * and udpSupported report capability flags.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.facebook.react.bridge.ReactApplicationContext;
import java.io.File;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryModuleTest {
  private HostApp host;

  @Before
  public void load() {
    // Set before each load, so the discovery target is already the loopback address where the test
    // responder listens.
    System.setProperty("unnamed.discovery.target", "127.0.0.1");
    // Event sink that drops every event the modules emit.
    host = new HostApp(new ReactApplicationContext(RuntimeEnvironment.getApplication()), (m, e, b) -> Unit.INSTANCE);
    host.load(new File("expo-module.config.json"));
  }

  @Test
  public void discoverReturnsTheResponderReplyOnce() throws Exception {
    // try-with-resources stops the responder when the test ends. The timeout is passed as a
    // double, like every number on the call path. The reply must appear exactly once in the result
    // list.
    try (DiscoveryResponder responder = DiscoveryResponder.start("Test server", "abc", "http://127.0.0.1:8096")) {
      assertEquals(Collections.singletonList(responder.reply),
          host.call("DiscoveryModule.discover", Arrays.asList(500.0)).get());
    }
  }

  @Test
  public void discoverWithoutResponderReturnsNothingAfterTheTimeout() throws Exception {
    long start = System.currentTimeMillis();
    assertEquals(Collections.emptyList(), host.call("DiscoveryModule.discover", Arrays.asList(300.0)).get());
    // Even with no reply, discover returns only after the whole 300 ms timeout.
    assertFalse(System.currentTimeMillis() - start < 300);
  }

  @Test
  public void interfacesLeaveOutLoopback() throws Exception {
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> interfaces = (List<Map<String, Object>>) host.call("DiscoveryModule.interfaces", Collections.emptyList()).get();
    for (Map<String, Object> entry : interfaces) {
      assertFalse(NetworkInterface.getByName((String) entry.get("name")).isLoopback());
      assertFalse(entry.get("addresses").toString().contains("127.0.0.1"));
    }
    // The expected localNetworkAccess answer comes from the machine itself: "true" exactly when
    // some interface has a non-loopback address.
    boolean nonLoopback = Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
        .flatMap(ni -> ni.getInterfaceAddresses().stream()).anyMatch(a -> !a.getAddress().isLoopbackAddress());
    assertEquals(String.valueOf(nonLoopback), host.call("DiscoveryModule.localNetworkAccess", Arrays.asList(0.0)).get());
    assertEquals(true, host.call("DiscoveryModule.udpSupported", Collections.emptyList()).get());
  }
}
