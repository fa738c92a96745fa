/*
 * Builds prefix followed by value in decimal, e.g. prefixed(42, "id") gives "id42".
 */
package unnamed;

public final class Concat {
    public static String prefixed(long value, String prefix) {
        return prefix + value;
    }
}
