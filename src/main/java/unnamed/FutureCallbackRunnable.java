/*
 * Delivers a finished future's outcome to a callback chosen by kind. Kind 0 reads the value
 * through FutureValues.getDone and calls exactly one of onSuccess and onFailure; other kinds do
 * nothing.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

// Runs once a future is done, picked by kind.
public final class FutureCallbackRunnable implements Runnable {
    public final Future future;
    public final int kind;
    public final Object callback;

    public FutureCallbackRunnable(Future future, int kind, Object callback) {
        this.future = future;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Hands the future's value, or its failure, to the ResultSink.
                ResultSink sink = (ResultSink) callback;
                Object value;
                try {
                    value = FutureValues.getDone(future);
                } catch (ExecutionException e) {
                    // The ExecutionException wrapper is dropped, so the sink sees the task's own
                    // failure.
                    sink.onFailure(e.getCause());
                    return;
                } catch (RuntimeException | Error e) {
                    // This also covers a cancelled future's CancellationException, so the sink is
                    // told instead of the exception escaping run.
                    sink.onFailure(e);
                    return;
                }
                // This call is outside the try, so an exception from onSuccess is not reported
                // back through onFailure.
                sink.onSuccess(value);
                return;
            }
            default:
                return;
        }
    }
}
