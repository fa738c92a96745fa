/*
 * Sets done and calls notifyAll while holding the lock's monitor, so a waiter that checks done
 * under that lock cannot miss the wake-up.
 */
package unnamed;

// A scheduled callback: marks its lock done and wakes the threads waiting on it.
public final class Callback implements Runnable {
    public final Token token;
    public final Lock lock;

    public Callback(Token token, Lock lock) {
        this.token = token;
        this.lock = lock;
    }

    @Override
    public final void run() {
        synchronized (lock) {
            lock.done = true;
            lock.notifyAll();
        }
    }
}
