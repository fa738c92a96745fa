/*
 * Throws for a bad index and names it in the message; it never returns.
 */
package unnamed;

public final class IndexErrors {
    private IndexErrors() {}

    public static void invalidIndex(String index) {
        throw new IndexOutOfBoundsException("Invalid index: " + index);
    }
}
