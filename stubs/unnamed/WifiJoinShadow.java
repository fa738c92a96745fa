// Stand-in for the device joining a Wi-Fi network: Robolectric records network requests, but no
// network ever comes. Here a request that names a Wi-Fi network (it has a network specifier) gets a
// network on the main looper, as a device gives one once it has joined. Registered in
// robolectric.properties.
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

@Implements(ConnectivityManager.class)
public class WifiJoinShadow extends ShadowConnectivityManager {
  private static int nextNetworkId = 100;

  @Implementation
  @Override
  protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
    super.requestNetwork(request, callback);
    if (request.getNetworkSpecifier() == null) return;
    Network network = ShadowNetwork.newInstance(nextNetworkId++);
    new Handler(Looper.getMainLooper()).post(() -> callback.onAvailable(network));
  }
}
