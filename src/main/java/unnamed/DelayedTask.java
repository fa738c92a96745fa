/*
 * Scheduled when an operation starts; when it fires, it clears the in-flight flag itself before
 * asking the manager to move on, so the manager sees the channel as free.
 */
package unnamed;

// The in-flight timeout of one BLE write (kind 6) or notification (kind 7): when the operation with
// this sequence number is still in flight, it is given up and the next chunk goes out.
public final class DelayedTask implements Runnable {
    public final Object target;
    public final int sequence;
    public final BlePeerManager manager;
    public final int kind;

    public DelayedTask(Object target, int sequence, BlePeerManager manager, int kind) {
        this.target = target;
        this.sequence = sequence;
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                BlePeer peer = (BlePeer) target;
                // Checking the sequence keeps a stale timer from ending a later operation on the
                // same peer; e.g. a timer for sequence 3 does nothing once sequence 4 is in
                // flight.
                if (!peer.writeInFlight || peer.writeSequence != sequence) return;
                peer.writeInFlight = false;
                manager.writeNextChunk(peer);
                return;
            }
            case 7: {
                ServerDevice device = (ServerDevice) target;
                if (!device.inFlight || device.sequence != sequence) return;
                device.inFlight = false;
                manager.sendNotification(device);
                return;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
