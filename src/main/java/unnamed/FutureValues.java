/*
 * Reads a completed future's result without letting a pending interrupt abort the read.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureValues {
    // The value of a future that is done, waiting through interrupts; throws if it is not done.
    public static Object getDone(Future future) throws ExecutionException {
        Preconditions.checkState(future.isDone());
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    // The interrupt is remembered and get is retried; because the future is done,
                    // get does not block.
                    interrupted = true;
                }
            }
        } finally {
            // Restores the interrupt flag for the caller on both return and throw.
            if (interrupted) Thread.currentThread().interrupt();
        }
    }
}
