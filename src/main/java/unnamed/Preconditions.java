/*
 * Two guards that throw IllegalStateException when the condition is false, one without a message
 * and one with.
 */
package unnamed;

public final class Preconditions {
    private Preconditions() {}

    public static void checkState(boolean condition) {
        if (!condition) throw new IllegalStateException();
    }

    public static void check(String message, boolean condition) {
        if (!condition) throw new IllegalStateException(message);
    }
}
