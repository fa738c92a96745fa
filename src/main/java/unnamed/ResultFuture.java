/*
 * CompletableFuture is wrapped in listener-style calls. set and setException return false when the
 * future is already complete.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

// A future that is set once, with listeners run on a given executor when it completes.
public class ResultFuture extends CompletableFuture<Object> {
    public final void addListener(Runnable listener, Executor executor) {
        // whenComplete fires on both success and failure, and at once if the future is already
        // done. The listener itself always runs through executor.execute.
        whenComplete((value, error) -> executor.execute(listener));
    }

    public final boolean set(Object value) {
        return complete(value);
    }

    public final boolean setException(Throwable error) {
        return completeExceptionally(error);
    }
}
