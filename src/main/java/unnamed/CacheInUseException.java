/*
 * Expo CodedException with the fixed code ERR_CACHE_IN_USE, a fixed message and no cause, whatever
 * kind is passed.
 */
package unnamed;

import expo.modules.kotlin.exception.CodedException;

// Thrown when the cache is to be cleared or resized while a video player is active.
public final class CacheInUseException extends CodedException {
    public CacheInUseException(int kind) {
        super("ERR_CACHE_IN_USE", "The cache cannot be changed while a video player is active", null);
    }
}
