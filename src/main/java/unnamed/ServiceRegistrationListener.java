/*
 * NsdManager registration results are bridged to the advertise promise. Both outcomes settle it
 * only through settled.compareAndSet(false, true). settled is shared with advertise's catch block
 * and its delayed task, so the promise settles at most once.
 */
package unnamed;

import android.net.nsd.NsdServiceInfo;

import java.util.concurrent.atomic.AtomicBoolean;

// The session advert: settles the advertise promise with the name the network gave the service.
public final class ServiceRegistrationListener extends RegistrationListener {
    public final SessionPromise promise;
    public final AtomicBoolean settled;
    public final String name;

    public ServiceRegistrationListener(SessionModule module, SessionPromise promise, AtomicBoolean settled, String name) {
        super(module);
        this.promise = promise;
        this.settled = settled;
        this.name = name;
    }

    @Override
    public final void onServiceRegistered(final NsdServiceInfo serviceInfo) {
        module.mainHandler.post(() -> {
            new WifiTaskRunnable(module, this, serviceInfo, name, 16).run();
            // NSD may rename a service to avoid a name clash, so the name in serviceInfo is
            // preferred. The requested name is used when that name is null.
            String registered = serviceInfo.getServiceName() != null ? serviceInfo.getServiceName() : name;
            if (settled.compareAndSet(false, true)) promise.resolve(registered);
        });
    }

    @Override
    public final void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        module.mainHandler.post(new DispatchTask(module, 16, this));
        // Unlike success, the rejection runs on the callback's own thread rather than on
        // mainHandler.
        if (settled.compareAndSet(false, true)) promise.reject("ERR_SERVER", "The session advert failed (error " + errorCode + ").", null);
    }
}
