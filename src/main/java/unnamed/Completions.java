/*
 * Completes a Completable: the compare-and-set on its value field decides which single call wins,
 * and only that call drains and runs the listeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// Sets a Completable's value atomically and runs its listeners.
public final class Completions {
    public static final Completions valueHelper = new Completions();

    /**
     * Must name the volatile Object field value of Completable; if that field is renamed or
     * retyped, this class fails to initialise.
     */
    private static final AtomicReferenceFieldUpdater<Completable, Object> VALUE =
            AtomicReferenceFieldUpdater.newUpdater(Completable.class, Object.class, "value");

    public final boolean compareAndSetValue(Completable completable, Object expect, Object update) {
        return VALUE.compareAndSet(completable, expect, update);
    }

    public static void complete(Completable completable) {
        ArrayList listeners;
        synchronized (completable.listeners) {
            // Listeners are copied and cleared under the list's lock, then run outside it, so no
            // listener code runs while the lock is held and none runs twice.
            listeners = new ArrayList(completable.listeners);
            completable.listeners.clear();
        }
        for (Object listener : listeners) ((Runnable) listener).run();
    }
}
