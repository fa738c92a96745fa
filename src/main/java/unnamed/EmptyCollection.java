/*
 * A zero-size list; AbstractList makes add and set throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

// The shared empty, read-only list.
public final class EmptyCollection extends AbstractList<Object> implements RandomAccess {
    public static final EmptyCollection INSTANCE = new EmptyCollection();

    @Override
    public final Object get(int index) {
        // Every index is out of range, so get always throws.
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public final int size() {
        return 0;
    }
}
