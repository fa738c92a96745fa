/*
 * Unwraps single-element lists; an empty list fails with "found 0", and a list of two fails with
 * "found 2".
 */
package unnamed;

import java.util.List;

public final class ListHelper {
    // The one element of the list; any other size is an error.
    public static <T> T onlyElement(List<T> list) {
        if (list.size() != 1) throw new IllegalArgumentException("Expected one element, found " + list.size());
        return list.get(0);
    }
}
