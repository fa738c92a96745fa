/*
 * Precondition helpers: checkArgument throws an IllegalArgumentException with no message, and
 * check throws an IllegalStateException.
 */
package unnamed;

public final class Checks {
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    // Throws IllegalStateException when value is false.
    public static void check(boolean value) {
        if (!value) {
            throw new IllegalStateException("Check failed.");
        }
    }
}
