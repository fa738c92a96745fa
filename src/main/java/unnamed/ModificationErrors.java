/*
 * A static helper that always throws ConcurrentModificationException; the private constructor
 * blocks instances.
 */
package unnamed;

import java.util.ConcurrentModificationException;

public final class ModificationErrors {
    private ModificationErrors() {}

    public static void concurrentModification() {
        throw new ConcurrentModificationException();
    }
}
