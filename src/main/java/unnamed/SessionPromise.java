/*
 * Settles a CompletableFuture, so await's get returns the resolved value or throws an
 * ExecutionException wrapping the CodedException. After the first settlement, both calls have no
 * effect.
 */
package unnamed;

import expo.modules.kotlin.exception.CodedException;

import java.util.concurrent.CompletableFuture;

// The promise of one session call: the first resolve or reject settles it.
public final class SessionPromise {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public final void resolve(Object value) {
        future.complete(value);
    }

    public final void reject(String code, String message, Throwable cause) {
        future.completeExceptionally(new CodedException(code, message, cause));
    }
}
