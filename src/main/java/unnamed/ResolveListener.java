/*
 * NsdManager discovery callbacks feed the module's one-at-a-time resolve queue. A found service is
 * reposted to mainHandler, so toResolve and resolveNext are only touched on the main thread, where
 * stopNsd clears them. A stop and all failures post DispatchTask kind 14 with this listener.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

// Discovers other sessions' services and queues each found one to be resolved.
public final class ResolveListener implements NsdManager.DiscoveryListener {
    public final SessionModule module;

    public ResolveListener(SessionModule module) {
        this.module = module;
    }

    @Override
    public final void onServiceFound(final NsdServiceInfo serviceInfo) {
        module.mainHandler.post(() -> {
            // This is an identity check. If stopNsd or a newer discover has replaced this
            // listener, the late result is dropped instead of refilling toResolve.
            if (module.registrationListener != this) return;
            module.toResolve.add(serviceInfo);
            module.resolveNext();
        });
    }

    @Override
    public final void onServiceLost(NsdServiceInfo serviceInfo) {
    }

    @Override
    public final void onDiscoveryStarted(String serviceType) {
    }

    @Override
    public final void onDiscoveryStopped(String serviceType) {
        module.mainHandler.post(new DispatchTask(module, 14, this));
    }

    @Override
    public final void onStartDiscoveryFailed(String serviceType, int errorCode) {
        module.mainHandler.post(new DispatchTask(module, 14, this));
        // A failure to start is the only case that is also reported to JS, as an onError event
        // with code discovery. It is sent from the callback's thread, not posted.
        module.reportError("The session search failed (error " + errorCode + ").", "discovery");
    }

    @Override
    public final void onStopDiscoveryFailed(String serviceType, int errorCode) {
        module.mainHandler.post(new DispatchTask(module, 14, this));
    }
}
