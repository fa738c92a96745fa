/*
 * Forwards at most one outcome: settled flips once by compare-and-set, and every later success or
 * failure is dropped. Kind 4 stores the value in an AtomicReference and passes results on to
 * another ResultSink, while every other kind treats first as a SessionPromise.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

// A one-shot forwarder of a result, picked by kind: only the first result goes through.
public final class Deferred implements ResultSink {
    public final int kind;
    public final Object first;
    public final Object second;
    public final AtomicBoolean settled = new AtomicBoolean(false);

    // Kind 0: settles a session promise; rejections carry ERR_WIFI.
    public Deferred(SessionPromise promise) {
        this(promise, 0, null);
    }

    public Deferred(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public final void resolve(Object value) {
        if (settled.compareAndSet(false, true)) ((SessionPromise) first).resolve(value);
    }

    public final void reject(String message) {
        if (settled.compareAndSet(false, true)) ((SessionPromise) first).reject("ERR_WIFI", message, null);
    }

    @Override
    public final void onSuccess(Object value) {
        switch (kind) {
            // The reference is set before the sink is called, so it already holds the value when
            // the sink runs.
            case 4:
                // Keeps the value in the reference, then hands it to the sink.
                if (!settled.compareAndSet(false, true)) return;
                ((AtomicReference) first).set(value);
                ((ResultSink) second).onSuccess(value);
                return;
            default:
                resolve(value);
        }
    }

    @Override
    public final void onFailure(Throwable error) {
        switch (kind) {
            case 4:
                if (settled.compareAndSet(false, true)) ((ResultSink) second).onFailure(error);
                return;
            default:
                // Only the throwable's message reaches the promise; its type and stack are
                // dropped.
                reject(error.getMessage());
        }
    }
}
