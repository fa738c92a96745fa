package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Iterates over an array's elements in order.
public final class ElementIterator implements Iterator<Object> {
    public final Object[] array;
    public int index;

    public ElementIterator(Object[] array) {
        this.array = array;
    }

    @Override
    public final boolean hasNext() {
        return index < array.length;
    }

    @Override
    public final Object next() {
        if (index >= array.length) {
            throw new NoSuchElementException(String.valueOf(index));
        }
        return array[index++];
    }
}
