/*
 * Handles one join at a time. cancelPending clears the previous join, bind completes a successful
 * one and reportError a failed one, and the last two report through the bridge's onWifi event. The
 * connectivity manager is looked up on every use from the host's current context. Each step that
 * needs it skips the system call when there is none.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// The state of joining a Wi-Fi network: the pending request and the network the process is bound to.
public final class WifiConnector {
    public final HostApp host;
    public final Handler handler;
    public final EventBridge bridge;
    public String pendingSsid;
    public Deferred pendingPromise;
    public ConnectivityManager.NetworkCallback networkCallback;
    public Network pendingNetwork;
    public Network boundNetwork;
    public boolean connected;
    public int networkId = -1;

    public WifiConnector(HostApp host, Handler handler, EventBridge bridge) {
        this.host = host;
        this.handler = handler;
        this.bridge = bridge;
    }

    public final ConnectivityManager getConnectivityManager() {
        Context context = host.contextHolder.currentContext();
        // null when the host has no current context.
        return context != null ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
    }

    // Ends an earlier join: its promise is rejected, its callback dropped and its network let go.
    public final void cancelPending() {
        Deferred pending = pendingPromise;
        // The field is cleared first, so the same promise is never rejected twice by this method.
        pendingPromise = null;
        if (pending != null) pending.reject("Another Wi-Fi join started.");
        ConnectivityManager.NetworkCallback callback = networkCallback;
        networkCallback = null;
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (callback != null && connectivityManager != null) {
            // Unregistering a callback that is not registered throws; that case is ignored here.
            try {
                connectivityManager.unregisterNetworkCallback(callback);
            } catch (Exception ignored) {
            }
        }
        if (boundNetwork != null) unbind();
        pendingSsid = null;
        pendingNetwork = null;
        // networkId keeps its value; only the fields of the join are reset.
        connected = false;
    }

    public final void reportError(Deferred deferred, String ssid, String message) {
        deferred.reject(message);
        bridge.invoke("onWifi", MapsKt.mapOf(new Pair("state", "failed"), new Pair("ssid", ssid), new Pair("message", message)));
    }

    // Binds the process to the joined network and reports it.
    public final void bind(Deferred deferred, String ssid, Network network) {
        ConnectivityManager connectivityManager = getConnectivityManager();
        // Without a manager the process is not bound, yet the network is still recorded and the
        // join is reported as connected.
        if (connectivityManager != null) connectivityManager.bindProcessToNetwork(network);
        boundNetwork = network;
        connected = true;
        // Cleared before resolve, so a later cancelPending does not reject a promise that is
        // already resolved.
        pendingPromise = null;
        deferred.resolve(MapsKt.mapOf(new Pair("ssid", ssid)));
        bridge.invoke("onWifi", MapsKt.mapOf(new Pair("state", "connected"), new Pair("ssid", ssid)));
    }

    public final void unbind() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        // Passing null removes the process binding, so traffic goes back to the default network.
        if (connectivityManager != null) connectivityManager.bindProcessToNetwork(null);
        boundNetwork = null;
    }
}
