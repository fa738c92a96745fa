/*
 * Re-runs itself on connector.handler every 500 ms until it can bind the joined network, the join
 * is replaced, or the deadline passes. Each run reads WifiManager's connection info and ends the
 * chain in one of three ways: it returns without reposting when another callback took over, binds
 * once the device is on the target network and a Network has been recorded, or clears the
 * connector's join state, unregisters the callback and reports a timeout. Because the same
 * instance is reposted, all its fields stay fixed across polls.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

// Polls every 500 ms until the device is on the joined network with a network seen, or the deadline passes.
public final class WifiPollTask implements Runnable {
    public final WifiConnector connector;
    public final Deferred deferred;
    public final LegacyWifiCallback callback;
    public final WifiManager wifiManager;
    public final int networkId;
    public final String quotedSsid;
    public final String ssid;
    public final long deadline;

    public WifiPollTask(WifiConnector connector, Deferred deferred, LegacyWifiCallback callback, WifiManager wifiManager,
            int networkId, String quotedSsid, String ssid, long deadline) {
        this.connector = connector;
        this.deferred = deferred;
        this.callback = callback;
        this.wifiManager = wifiManager;
        this.networkId = networkId;
        this.quotedSsid = quotedSsid;
        this.ssid = ssid;
        this.deadline = deadline;
    }

    @Override
    public final void run() {
        // A newer join replaced this one.
        if (connector.networkCallback != callback) return;
        WifiInfo info = wifiManager.getConnectionInfo();
        // Either match counts: the network id from adding the configuration, or the SSID in the
        // quoted form that getSSID reports. A null WifiInfo counts as not joined.
        boolean onNetwork = info != null && (info.getNetworkId() == networkId || quotedSsid.equals(info.getSSID()));
        // Being on the network is not enough on its own; binding also needs a Network already
        // stored in connector.pendingNetwork, otherwise polling goes on.
        if (onNetwork && connector.pendingNetwork != null) {
            connector.bind(deferred, ssid, connector.pendingNetwork);
            return;
        }
        // deadline is an absolute wall-clock time in milliseconds, checked only after a failed
        // match. With a deadline 10,000 ms after the first run, about 20 polls take place before
        // this branch fires.
        if (System.currentTimeMillis() >= deadline) {
            connector.networkCallback = null;
            connector.pendingPromise = null;
            ConnectivityManager connectivityManager = connector.getConnectivityManager();
            if (connectivityManager != null) {
                try {
                    // An unregister failure is swallowed so the timeout error below is still
                    // reported.
                    connectivityManager.unregisterNetworkCallback(callback);
                } catch (Exception ignored) {
                }
            }
            connector.reportError(deferred, ssid, "The phone did not join " + ssid + " in time.");
            return;
        }
        // Reposting this same object keeps the chain alive; every return above ends it.
        connector.handler.postDelayed(this, 500L);
    }
}
