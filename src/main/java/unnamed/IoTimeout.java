/*
 * Pairs one shared watchdog scheduler with per-operation start times. enter records the start and,
 * when a limit is set, schedules timedOut. exit cancels that task and judges the result by elapsed
 * time. Each instance handles one operation at a time, because a second enter overwrites enteredAt
 * and the scheduled task.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

// Times one blocking operation: enter starts it, exitAndCheck fails it once timeoutNanos have
// passed (0 means no limit). A deadline that passes while entered calls timedOut, so whoever owns
// the timeout can wake the blocked thread.
public class IoTimeout {
    // One daemon thread watches the deadlines of all entered timeouts.
    private static final ScheduledExecutorService watchdog =
            Executors.newSingleThreadScheduledExecutor(new CountingThreadFactory("io-timeout", new AtomicInteger()));

    public long timeoutNanos;
    public long enteredAt;
    private ScheduledFuture<?> scheduled;

    public final void enter() {
        enteredAt = System.nanoTime();
        if (timeoutNanos > 0L) {
            scheduled = watchdog.schedule(this::timedOut, timeoutNanos, TimeUnit.NANOSECONDS);
        }
    }

    // Returns whether the deadline passed while entered.
    public final boolean exit() {
        if (scheduled != null) {
            // cancel(false) lets a timedOut that is already running finish instead of interrupting
            // the watchdog thread.
            scheduled.cancel(false);
            scheduled = null;
        }
        // The result is judged by elapsed time, so it holds even if timedOut has not run yet. For
        // example, a limit of 5e9 ns with 6e9 ns elapsed returns true.
        return timeoutNanos > 0L && System.nanoTime() - enteredAt >= timeoutNanos;
    }

    public final void exitAndCheck() throws InterruptedIOException {
        if (exit()) {
            throw new InterruptedIOException("timeout");
        }
    }

    // Runs on the watchdog thread when the deadline passes; does nothing unless overridden.
    protected void timedOut() {
    }
}
