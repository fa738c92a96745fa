/*
 * Abstract map base whose subclasses expose their key and value arrays, so ArrayMapEntry can read
 * a key straight from its index.
 */
package unnamed;

import java.util.AbstractMap;

// A map kept in arrays, walked by index by CollectionIterator.
public abstract class ArrayBackedMap extends AbstractMap {
    // Number of entries in the arrays.
    public int length;
    // Grows by 32 with each change to the map's structure; iterators compare it to notice changes.
    public int modCount;

    public abstract Object[] keyArray();

    public abstract Object[] valueArray();
}
