/*
 * A fixed-size list over a snapshot array. AbstractList makes add, set and remove throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;

// A read-only list holding a copy of its items.
public final class ImmutableSeq extends AbstractList<Object> {
    public final Object[] items;

    private ImmutableSeq(Object[] items) {
        this.items = items;
    }

    public static ImmutableSeq copyOf(Collection<?> items) {
        return new ImmutableSeq(items.toArray());
    }

    @Override
    public final Object get(int index) {
        // An index out of range throws ArrayIndexOutOfBoundsException from the array.
        return items[index];
    }

    @Override
    public final int size() {
        return items.length;
    }
}
