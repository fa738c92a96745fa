package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

// Runs one of several small tasks, picked by kind, on target, arg and extra.
public final class ConnectTimeoutTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;
    public final Object extra;

    public ConnectTimeoutTask(Object target, Object arg, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                // Loads the holder's value on the pool's thread; either outcome shuts the pool down.
                ValueSource holder = (ValueSource) target;
                ShutdownOnCompleteCallback callback = new ShutdownOnCompleteCallback((LoaderCallback) arg, (ThreadPoolExecutor) extra);
                LoadedMetadata metadata;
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
                if (manager.devicesByAddress.get(arg) == peer && peer.state != PeerState.READY) {
                    manager.disconnectPeer(peer, true);
                }
                return;
            }
        }
    }
}
