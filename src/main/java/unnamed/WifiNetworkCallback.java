/*
 * Turns platform network events for one Wi-Fi join into actions on its WifiConnector. Every
 * handler posts its work to connector.handler, so the connector's fields are read and written only
 * on that handler's thread. Each posted block first checks that this callback is still
 * connector.networkCallback; events from a replaced join are dropped. A found network is recorded
 * and bound, a missing network ends the join with an error, and a lost network goes to
 * WifiTaskRunnable.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

// The network request of one Wi-Fi join on API 29 and up; acts only while it is the connector's current callback.
public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final WifiConnector connector;
    public final Deferred deferred;
    public final String ssid;
    public final ConnectivityManager connectivityManager;

    public WifiNetworkCallback(WifiConnector connector, Deferred deferred, String ssid, ConnectivityManager connectivityManager) {
        this.connector = connector;
        this.deferred = deferred;
        this.ssid = ssid;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final void onAvailable(final Network network) {
        connector.handler.post(() -> {
            // The identity check runs when the posted block executes, not when the event arrives,
            // so a join that replaced this one in between also silences it.
            if (connector.networkCallback != this) return;
            connector.pendingNetwork = network;
            connector.bind(deferred, ssid, network);
        });
    }

    @Override
    public final void onUnavailable() {
        connector.handler.post(() -> {
            if (connector.networkCallback != this) return;
            // Clearing networkCallback first makes any later event from this callback fail the
            // check above, and pendingPromise is cleared before the error is reported.
            connector.networkCallback = null;
            connector.pendingPromise = null;
            connector.reportError(deferred, ssid, "The Wi-Fi network " + ssid + " was not found.");
        });
    }

    @Override
    public final void onLost(Network network) {
        // The current-callback check for this event is left to WifiTaskRunnable, which gets this
        // callback and the lost network to compare.
        connector.handler.post(new WifiTaskRunnable(connector, this, network, ssid, 13));
    }
}
