/*
 * Supplies threads that all share one name and set their own priority when they start.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

// Makes threads with the given name that run at the given thread priority.
public final class LabeledThreadFactory implements ThreadFactory {
    public final String name;
    public final int priority;

    public LabeledThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs inside the new thread because Process.setThreadPriority(int) changes the
                // calling thread; called from newThread, it would change the caller instead.
                Process.setThreadPriority(priority);
                runnable.run();
            }
        }, name);
    }
}
