/*
 * A Runnable whose behaviour is chosen by kind; what target, arg and extra hold depends on kind,
 * and run casts them to the types its branch expects. The four-argument constructor leaves extras
 * null, so it suits only kinds that ignore extras, while the request constructor always gives kind
 * 0.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.ThreadPoolExecutor;

// Runs one of several small tasks, picked by kind, on target, arg, extra and extras.
public final class ConnectTimeoutTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;
    public final Object extra;
    public final Object extras;

    public ConnectTimeoutTask(Object target, Object arg, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
        this.extras = null;
    }

    // A request run on a RequestExecutor's executor.
    public ConnectTimeoutTask(RequestExecutor requestExecutor, ResponseHandler responseHandler, String action, Bundle extras) {
        this.kind = 0;
        this.target = requestExecutor;
        this.arg = responseHandler;
        this.extra = action;
        this.extras = extras;
    }

    @Override
    public final void run() {
        // Kinds other than 0, 8 and 17 do nothing.
        switch (kind) {
            case 0:
                // Hands the action and its extras to the handler.
                ((ResponseHandler) arg).onRequest((String) extra, (Bundle) extras);
                return;
            case 8: {
                // Loads the holder's value on the pool's thread; either outcome shuts the pool down.
                ValueSource holder = (ValueSource) target;
                // The callback is built before the load so that success and failure both reach the
                // same callback.
                ShutdownOnCompleteCallback callback = new ShutdownOnCompleteCallback((LoaderCallback) arg, (ThreadPoolExecutor) extra);
                LoadedMetadata metadata;
                // Any throwable from get, errors included, goes to onFailed, and onLoaded is then
                // skipped.
                try {
                    metadata = new LoadedMetadata(holder.get());
                } catch (Throwable t) {
                    callback.onFailed(t);
                    return;
                }
                callback.onLoaded(metadata);
                return;
            }
            case 17: {
                // Drops a BLE peer that is still tracked for its address but not READY in time.
                BlePeerManager manager = (BlePeerManager) target;
                BlePeer peer = (BlePeer) extra;
                // Compares by identity, so a peer since replaced at the same address is left
                // alone, as is one that has reached READY.
                if (manager.devicesByAddress.get(arg) == peer && peer.state != PeerState.READY) {
                    manager.disconnectPeer(peer, true);
                }
                return;
            }
        }
    }
}
