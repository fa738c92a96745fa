/*
 * Thread factory that numbers threads from a counter the caller supplies, so factories that share
 * one counter never repeat a number.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

// Names threads prefix-1, prefix-2, ...; they are daemon threads, so they never keep the process up.
public final class CountingThreadFactory implements ThreadFactory {
    public final String prefix;
    public final AtomicInteger counter;

    public CountingThreadFactory(String prefix, AtomicInteger counter) {
        this.prefix = prefix;
        this.counter = counter;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // incrementAndGet runs before naming, so a counter starting at 0 names the first thread
        // prefix-1.
        Thread thread = new Thread(runnable, prefix + "-" + counter.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
