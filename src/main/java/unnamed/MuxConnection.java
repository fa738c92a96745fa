/*
 * Owns the frame writer and batches acknowledgements for bytes the streams discarded, so the
 * peer's send window on the connection keeps reopening.
 */
package unnamed;

// The connection that carries the multiplexed streams and owns their frame writer.
public final class MuxConnection {
    public final FrameWriter writer;
    public final StreamSettings localSettings = new StreamSettings();
    // Bytes the streams dropped unread, and how many of them the peer was told about.
    public long readTotal;
    public long readAcknowledged;

    public MuxConnection(FrameWriter writer) {
        this.writer = writer;
    }

    public final void writeWindowUpdate(int id, long count) {
        writer.windowUpdate(id, count);
        // Flushes at once so the update is not held back behind buffered frames.
        writer.flush();
    }

    // Bytes a stream dropped unread still used the connection's window: acknowledge them on stream
    // 0 once half the initial window is waiting.
    public final synchronized void onBytesDiscarded(long count) {
        readTotal += count;
        long unacknowledged = readTotal - readAcknowledged;
        // Example: if initialWindowSize() were 1000, discards of 300 and then 250 leave 550
        // unacknowledged, which is at least 500, so one update of 550 goes out.
        if (unacknowledged >= localSettings.initialWindowSize() / 2) {
            writeWindowUpdate(0, unacknowledged);
            readAcknowledged = readTotal;
        }
    }
}
