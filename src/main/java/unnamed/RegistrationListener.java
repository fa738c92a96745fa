/*
 * Leaves the registration callbacks to subclasses and handles the end of an advert on the module's
 * main handler.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

// An advert's listener: once the advert ends, the module's registrationListener field lets it go.
public abstract class RegistrationListener implements NsdManager.RegistrationListener {
    public final SessionModule module;

    public RegistrationListener(SessionModule module) {
        this.module = module;
    }

    @Override
    public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
        module.mainHandler.post(new DispatchTask(module, 16, this));
    }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        // A failed unregistration posts the same kind 16 task as a successful one, so the listener
        // is let go either way.
        module.mainHandler.post(new DispatchTask(module, 16, this));
    }
}
