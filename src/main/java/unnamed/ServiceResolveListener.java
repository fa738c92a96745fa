/*
 * This listener handles one resolve started by resolveNext. Both outcomes post to mainHandler and
 * return early if token is no longer module.resolvingToken. Otherwise they clear the token and
 * call resolveNext, so the queue drains one service at a time.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// Resolves one found service; token is the module's resolvingToken while this resolution is current.
public final class ServiceResolveListener implements NsdManager.ResolveListener {
    public final SessionModule module;
    public final Object token;

    public ServiceResolveListener(SessionModule module, Object token) {
        this.module = module;
        this.token = token;
    }

    @Override
    public final void onServiceResolved(final NsdServiceInfo serviceInfo) {
        module.mainHandler.post(() -> {
            if (module.resolvingToken != token) return;
            module.clearResolving(token);
            // getHost may be null, in which case host is sent as null. Otherwise the address is
            // sent as text from getHostAddress, together with the service name and port.
            String host = serviceInfo.getHost() != null ? serviceInfo.getHost().getHostAddress() : null;
            module.sendEvent("onServiceFound", MapsKt.mapOf(new Pair<>("name", serviceInfo.getServiceName()),
                    new Pair<>("host", host), new Pair<>("port", serviceInfo.getPort())));
            module.resolveNext();
        });
    }

    @Override
    public final void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        module.mainHandler.post(() -> {
            if (module.resolvingToken != token) return;
            module.clearResolving(token);
            module.resolveNext();
        });
    }
}
