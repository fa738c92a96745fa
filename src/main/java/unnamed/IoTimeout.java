package unnamed;

import java.io.InterruptedIOException;

// Times one blocking operation: enter starts it, exitAndCheck fails it once timeoutNanos have
// passed (0 means no limit).
public class IoTimeout {
    public long timeoutNanos;
    public long enteredAt;

    public final void enter() {
        enteredAt = System.nanoTime();
    }

    // Returns whether the deadline passed while entered.
    public final boolean exit() {
        return timeoutNanos > 0L && System.nanoTime() - enteredAt >= timeoutNanos;
    }

    public final void exitAndCheck() throws InterruptedIOException {
        if (exit()) {
            throw new InterruptedIOException("timeout");
        }
    }
}
