/*
 * A static helper that always throws NoSuchElementException; the private constructor blocks
 * instances.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class IterationErrors {
    private IterationErrors() {}

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
