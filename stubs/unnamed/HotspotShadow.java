// Stand-in for the device's local-only hotspot, which Robolectric does not shadow: a request starts a
// hotspot with a new SSID and passphrase, as a device makes them, on the given handler, unless starts is
// false (a device whose hotspot never answers); closing the reservation stops it. Registered in
// robolectric.properties.
package unnamed;

import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class HotspotShadow extends ShadowWifiManager {
  public static boolean starts = true;

  @RealObject private WifiManager realWifiManager;

  @Implementation
  protected void startLocalOnlyHotspot(WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
    if (!starts) return;
    String random = UUID.randomUUID().toString();
    SoftApConfiguration config = new SoftApConfiguration.Builder()
        .setSsid("DIRECT-" + random.substring(0, 4))
        .setPassphrase(random.substring(24), SoftApConfiguration.SECURITY_TYPE_WPA2_PSK)
        .build();
    WifiManager.LocalOnlyHotspotReservation reservation = realWifiManager.new LocalOnlyHotspotReservation(config);
    (handler != null ? handler : new Handler(Looper.getMainLooper())).post(() -> callback.onStarted(reservation));
  }

  /**
   * The body is empty, unlike WifiManager on a device, where this stops the active local-only
   * hotspot.
   */
  @Implementation
  protected void stopLocalOnlyHotspot() {
  }
}
