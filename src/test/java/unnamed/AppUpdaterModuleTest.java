/*
 * Tests AppUpdaterModule through HostApp the way JavaScript calls it: by name, with a list of
 * arguments, awaiting a future. Each test gets a fresh host with the module config loaded, a
 * listener that records "event body" strings, and a local HTTP server that serves APK at a fixed
 * path. The tests cover the info fields, the install-permission check, a verified download into
 * cache/updates, its refusals (bad hash, a name containing a path), and the intents for install
 * and the settings screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterModuleTest {
  /**
   * Only the length and SHA-256 of these 41 bytes matter; they are never parsed as a package.
   */
  private static final byte[] APK = "not really a package, but bytes to verify".getBytes(StandardCharsets.UTF_8);
  /**
   * Synchronized because the listener may be called on a thread other than the test's, for example
   * during a download.
   */
  private final List<Object> events = Collections.synchronizedList(new ArrayList<>());
  private Application app;
  private HostApp host;
  private HttpServer server;
  private String url;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    host = new HostApp(new ReactApplicationContext(app), (m, e, b) -> {
      events.add(e + " " + b);
      return Unit.INSTANCE;
    });
    host.load(new File("expo-module.config.json"));
    // Port 0 lets the system pick a free port, which is read back to build url; backlog 0 selects
    // the system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/app-1.apk", exchange -> {
      // A fixed Content-Length of 41 lets the download know the full size from the start.
      exchange.sendResponseHeaders(200, APK.length);
      exchange.getResponseBody().write(APK);
      exchange.close();
    });
    server.start();
    url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app-1.apk";
  }

  @After
  public void tearDown() {
    // Delay 0 closes the server at once so each test can bind a new one.
    server.stop(0);
  }

  private Object call(String fn, Object... args) throws Exception {
    // get() blocks until the call finishes; a failed call surfaces as an ExecutionException.
    return host.call("AppUpdaterModule." + fn, Arrays.asList(args)).get();
  }

  private String errorOf(String fn, Object... args) throws Exception {
    try {
      call(fn, args);
      // AssertionError is not an ExecutionException, so a call that succeeds escapes the catch and
      // fails the test.
      throw new AssertionError("no error");
    } catch (ExecutionException e) {
      return HostApp.errorOf(e).getFirst();
    }
  }

  private static String sha256(byte[] bytes) throws Exception {
    StringBuilder hex = new StringBuilder();
    // Produces 64 uppercase hex digits, the form every download test passes as the expected hash.
    for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02X", b));
    return hex.toString();
  }

  private File updates() {
    return new File(app.getCacheDir(), "updates");
  }

  @Test
  public void infoJoinsVersionAbisAndUpdateState() throws Exception {
    Map<?, ?> info = (Map<?, ?>) call("info");
    assertEquals("1.0", info.get("versionName"));
    // The Long 1L is expected, so versionCode must come back as a long, not an int or double.
    assertEquals(1L, info.get("versionCode"));
    assertEquals(true, info.get("selfUpdate"));
    assertTrue(info.get("abis") instanceof List);
    assertTrue(info.containsKey("abi"));
  }

  @Test
  public void canInstallFollowsTheInstallPermission() throws Exception {
    // Robolectric reports installs as not allowed until the shadow package manager is told
    // otherwise.
    assertEquals(false, call("canInstall"));
    shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    assertEquals(true, call("canInstall"));
  }

  @Test
  public void downloadVerifiesIntoTheUpdatesFolder() throws Exception {
    // The size is passed as a double, as a JavaScript number arrives. The final progress event
    // must then read onProgress {done=41.0, total=41.0}.
    String path = (String) call("download", url, sha256(APK), (double) APK.length, "app-1.apk");
    assertEquals(new File(updates(), "app-1.apk").getAbsolutePath(), path);
    assertTrue(Arrays.equals(APK, Files.readAllBytes(new File(path).toPath())));
    assertEquals("onProgress {done=" + (double) APK.length + ", total=" + (double) APK.length + "}", events.get(events.size() - 1));
  }

  @Test
  public void downloadWithAWrongHashLeavesNoFile() throws Exception {
    // The hash of a single zero byte cannot match the 41-byte body. Checking for the .part name as
    // well makes sure no partial file is left behind either.
    assertEquals("ERR_CHECKSUM", errorOf("download", url, sha256(new byte[1]), (double) APK.length, "app-1.apk"));
    assertFalse(new File(updates(), "app-1.apk").exists());
    assertFalse(new File(updates(), "app-1.apk.part").exists());
  }

  @Test
  public void downloadRefusesANameWithAPath() throws Exception {
    // The name leads one level up from updates, into the cache directory, which is exactly where
    // the second assertion looks.
    assertEquals("ERR_DOWNLOAD", errorOf("download", url, sha256(APK), (double) APK.length, "../app-1.apk"));
    assertFalse(new File(app.getCacheDir(), "app-1.apk").exists());
  }

  @Test
  public void installOpensThePackageInstaller() throws Exception {
    updates().mkdirs();
    File apk = new File(updates(), "app-1.apk");
    Files.write(apk.toPath(), APK);
    call("install", "file://" + apk.getPath());
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("application/vnd.android.package-archive", intent.getType());
    assertEquals("content", intent.getData().getScheme());
    assertTrue(intent.getData().getAuthority().startsWith(RuntimeEnvironment.getApplication().getPackageName() + "."));
    assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
  }

  @Test
  public void installRefusesAFileOutsideTheUpdatesFolder() throws Exception {
    File apk = new File(app.getCacheDir(), "app-1.apk");
    Files.write(apk.toPath(), APK);
    // A plain path to a file in the cache directory, outside updates, has to be refused with
    // ERR_INSTALL.
    assertEquals("ERR_INSTALL", errorOf("install", apk.getPath()));
  }

  @Test
  public void openInstallSettingsOpensTheAppScreen() throws Exception {
    // The settings intent targets this app's package, which is unnamed.app under this test setup.
    assertEquals("app", call("openInstallSettings"));
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", intent.getAction());
    assertEquals("package:unnamed.app", intent.getDataString());
  }
}
