/*
 * An Expo CodedException with code ERR_CONTEXT_LOST, a fixed message and no cause.
 */
package unnamed;

import expo.modules.kotlin.exception.CodedException;

// Thrown when the React context the cache was made with is gone.
public final class ContextLostException extends CodedException {
    public ContextLostException(int kind) {
        super("ERR_CONTEXT_LOST", "The React context is no longer available", null);
    }
}
