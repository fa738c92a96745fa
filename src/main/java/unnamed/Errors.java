/*
 * Helpers that always throw: one an IllegalArgumentException, the other any throwable without
 * declaring it.
 */
package unnamed;

public final class Errors {
    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
