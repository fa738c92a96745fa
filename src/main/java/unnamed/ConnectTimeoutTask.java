package unnamed;

// Runs one of several timeout and load tasks, picked by kind.
public final class ConnectTimeoutTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ConnectTimeoutTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 17: {
                // Drops a BLE peer that is still tracked for its address but not READY in time.
                BlePeerManager manager = (BlePeerManager) first;
                BlePeer peer = (BlePeer) third;
                if (manager.devicesByAddress.get(second) == peer && peer.state != PeerState.READY) {
                    manager.disconnectPeer(peer, true);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
