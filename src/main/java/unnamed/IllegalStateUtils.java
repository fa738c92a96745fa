/*
 * Gives the unreadable-bounds failure one shared message.
 */
package unnamed;

// Reports an image whose bounds could not be read.
public final class IllegalStateUtils {
    public static void fail() {
        PoolErrors.fail("The image bounds could not be read");
    }
}
