/*
 * Settles a pending hotspot request from the platform's local-only hotspot callbacks. It resolves
 * the promise with the network credentials or rejects it, and it mirrors each change as an
 * onHotspot event. The reservation is stored on the module so it can be closed later.
 */
package unnamed;

import android.net.wifi.WifiManager;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// Answers one local-only hotspot request; done lets only one of this and the watchdog settle it.
public final class HotspotCallback extends WifiManager.LocalOnlyHotspotCallback {
    public final SessionModule module;
    public final SessionPromise promise;
    public final AtomicBoolean done = new AtomicBoolean(false);

    public HotspotCallback(SessionModule module, SessionPromise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public final void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
        // A hotspot that starts after the request failed is given back.
        if (!done.compareAndSet(false, true)) {
            reservation.close();
            return;
        }
        module.hotspotReservation = reservation;
        // A newer request may have replaced hotspotState, so only this request's own entry is
        // cleared.
        if (module.hotspotState == this) module.hotspotState = null;
        Pair credentials = SessionModule.hotspotCredentials(reservation);
        promise.resolve(MapsKt.mapOf(new Pair<>("ssid", credentials.getFirst()), new Pair<>("password", credentials.getSecond())));
        module.sendEvent("onHotspot", MapsKt.mapOf(new Pair<>("state", "started"), new Pair<>("ssid", credentials.getFirst()),
                new Pair<>("password", credentials.getSecond())));
    }

    @Override
    public final void onStopped() {
        // Not guarded by done, so a stop after success clears the reservation and is still
        // reported.
        module.hotspotReservation = null;
        module.sendEvent("onHotspot", MapsKt.mapOf(new Pair<>("state", "stopped")));
    }

    @Override
    public final void onFailed(int reason) {
        // Returns early if a start or the watchdog already settled the promise, so the promise is
        // rejected at most once.
        if (!done.compareAndSet(false, true)) return;
        if (module.hotspotState == this) module.hotspotState = null;
        String message = "The hotspot did not start (reason " + reason + ").";
        promise.reject("ERR_HOTSPOT", message, null);
        module.sendEvent("onHotspot", MapsKt.mapOf(new Pair<>("state", "failed"), new Pair<>("message", message)));
    }
}
