/*
 * Relays connectivity callbacks onto the connector's handler, so its network state is touched on
 * one thread.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

// Watches Wi-Fi networks during a join below API 29; the poll task checks what it saw.
public final class LegacyWifiCallback extends ConnectivityManager.NetworkCallback {
    public final WifiConnector connector;
    public final String ssid;

    public LegacyWifiCallback(WifiConnector connector, String ssid) {
        this.connector = connector;
        this.ssid = ssid;
    }

    @Override
    public final void onAvailable(final Network network) {
        connector.handler.post(() -> {
            // A callback that is no longer the connector's current one is ignored, so a stale join
            // cannot set pendingNetwork.
            if (connector.networkCallback == this) connector.pendingNetwork = network;
        });
    }

    @Override
    public final void onLost(Network network) {
        connector.handler.post(new WifiTaskRunnable(connector, this, network, ssid, 12));
    }
}
