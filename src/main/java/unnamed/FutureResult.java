/*
 * Stores one outcome under lock; the first set wins and later calls return without effect.
 */
package unnamed;

import java.util.ArrayList;

// A result that completes once; listeners added before then get it on completion.
public final class FutureResult {
    public final Object lock = new Object();
    public boolean complete;
    public Object value;
    public Throwable error;
    public final ArrayList listeners = new ArrayList();

    public final void set(Object value, Throwable error) {
        ArrayList waiting;
        synchronized (lock) {
            if (complete) return;
            this.value = value;
            this.error = error;
            complete = true;
            // Listeners are copied and cleared under the lock but called after it is released, so
            // each is called once and may touch this result without blocking on lock.
            waiting = new ArrayList(listeners);
            listeners.clear();
        }
        for (Object listener : waiting) ((ResultCallback) listener).deliver(this);
    }
}
