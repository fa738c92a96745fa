/*
 * A Runnable posted to retry a BLE send: kind picks which BlePeerManager method runs again on the
 * target after it is cast.
 */
package unnamed;

// Retries the head chunk of a BLE peer's write queue (kind 10) or a subscriber's notification queue (kind 11).
public final class RetryTask implements Runnable {
    public final BlePeerManager manager;
    public final int kind;
    public final Object target;

    public RetryTask(BlePeerManager manager, int kind, Object target) {
        this.manager = manager;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10:
                manager.writeNextChunk((BlePeer) target);
                return;
            case 11:
                manager.sendNotification((ServerDevice) target);
                return;
            default:
                // Any kind other than 10 or 11 throws IllegalArgumentException naming the kind. A
                // target of the wrong type fails earlier, at the cast.
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
