/*
 * Hash map kept in parallel arrays: keys and values sit densely in slots 0 to length - 1, table
 * holds bucket heads and entries holds the chain links, all one-based so 0 means empty. put
 * appends a new key and makes it its bucket's head, doubling the arrays when full; removal fills
 * the hole by moving the last entry in, so the slots stay dense. A chain reaching MAX_CHAIN
 * entries switches the map to a LinkedHashMap delegate, which the public operations check first.
 */
package unnamed;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// A hash map in flat arrays: table holds, per bucket, the index + 1 of the bucket's first entry;
// entries holds, per entry, the index + 1 of the next entry in its bucket (0 ends the chain).
public final class CompactMap extends ArrayBackedMap {
    // Returned by removeKey when the key is absent.
    public static final Object NOT_FOUND = new Object();
    // A bucket chain longer than this hands every entry to a LinkedHashMap delegate, which then
    // takes all operations.
    public static final int MAX_CHAIN = 8;

    /**
     * An int[] of power-of-two length once allocated; null before the first put and after clear.
     */
    public Object table;
    public int[] entries;
    public Object[] keys;
    public Object[] values;
    public Map delegate;

    public static int hash(Object key) {
        int h = key == null ? 0 : key.hashCode();
        // Folding the high half into the low half lets small masks see it: 0x10000 becomes
        // 0x10001, bucket 1 under mask 3.
        return h ^ (h >>> 16);
    }

    public final Map delegate() {
        return delegate;
    }

    // True until the first put allocates the arrays.
    public final boolean needsAllocation() {
        return table == null;
    }

    public final int hashMask() {
        return ((int[]) table).length - 1;
    }

    public final int[] entryArray() {
        return entries;
    }

    @Override
    public final Object[] keyArray() {
        return keys;
    }

    @Override
    public final Object[] valueArray() {
        return values;
    }

    // The key's index in the arrays, or -1.
    public final int indexOf(Object key) {
        if (needsAllocation()) return -1;
        // Links hold index + 1, hence next - 1 when reading a slot.
        for (int next = ((int[]) table)[hash(key) & hashMask()]; next != 0; next = entries[next - 1]) {
            if (Objects.equals(keys[next - 1], key)) return next - 1;
        }
        return -1;
    }

    @Override
    public Object get(Object key) {
        if (delegate != null) return delegate.get(key);
        int i = indexOf(key);
        return i == -1 ? null : values[i];
    }

    @Override
    public boolean containsKey(Object key) {
        return delegate != null ? delegate.containsKey(key) : indexOf(key) != -1;
    }

    @Override
    public Object put(Object key, Object value) {
        if (delegate != null) return delegate.put(key, value);
        // Starting at 4 and doubling keeps capacity a power of two, as hashMask needs.
        if (needsAllocation()) allocate(4);
        int chain = 0;
        for (int next = ((int[]) table)[hash(key) & hashMask()]; next != 0; next = entries[next - 1], chain++) {
            if (Objects.equals(keys[next - 1], key)) {
                Object old = values[next - 1];
                values[next - 1] = value;
                return old;
            }
        }
        // chain now counts the bucket's entries; a ninth colliding key finds 8 and moves all nine
        // into the delegate, in slot order.
        if (chain >= MAX_CHAIN) {
            LinkedHashMap map = new LinkedHashMap();
            for (int i = 0; i < length; i++) map.put(keys[i], values[i]);
            // clear also nulls delegate, so the delegate is set after it.
            clear();
            delegate = map;
            return map.put(key, value);
        }
        // A full array is doubled and rehashed first, so the bucket below is taken under the new
        // mask.
        if (length == keys.length) allocate(length * 2);
        int[] buckets = (int[]) table;
        int bucket = hash(key) & hashMask();
        // Prepends: the new entry links to the old head, then becomes the head.
        entries[length] = buckets[bucket];
        buckets[bucket] = length + 1;
        keys[length] = key;
        values[length] = value;
        length++;
        modCount += 32;
        return null;
    }

    // Sizes the arrays to capacity (a power of two) and rebuilds the table.
    private void allocate(int capacity) {
        // Arrays.copyOf keeps keys and values at their slots; entries and buckets are rebuilt from
        // scratch by the loop.
        keys = keys == null ? new Object[capacity] : Arrays.copyOf(keys, capacity);
        values = values == null ? new Object[capacity] : Arrays.copyOf(values, capacity);
        entries = new int[capacity];
        int[] buckets = new int[capacity];
        for (int i = 0; i < length; i++) {
            int bucket = hash(keys[i]) & (capacity - 1);
            entries[i] = buckets[bucket];
            buckets[bucket] = i + 1;
        }
        table = buckets;
    }

    // Moves the last entry into index, the slot a removal left, and empties the last slot.
    public final void moveLastEntry(int index, int mask) {
        int last = length - 1;
        if (index < last) {
            int[] buckets = (int[]) table;
            int bucket = hash(keys[last]) & mask;
            // Whatever points at the last slot, the bucket head or a chain predecessor, is
            // redirected to index.
            if (buckets[bucket] == last + 1) {
                buckets[bucket] = index + 1;
            } else {
                int previous = buckets[bucket] - 1;
                while (entries[previous] != last + 1) previous = entries[previous] - 1;
                entries[previous] = index + 1;
            }
            keys[index] = keys[last];
            values[index] = values[last];
            // The moved entry takes its link along, so its chain order is unchanged.
            entries[index] = entries[last];
        }
        // Clearing the old last slot drops its references; the caller lowers length.
        keys[last] = null;
        values[last] = null;
        entries[last] = 0;
    }

    // Removes the key from the arrays and returns its value, or NOT_FOUND.
    public final Object removeKey(Object key) {
        int i = indexOf(key);
        // NOT_FOUND, unlike null, tells an absent key from one mapped to null.
        if (i == -1) return NOT_FOUND;
        Object old = values[i];
        int mask = hashMask();
        // removeEntry gets the arrays before moveLastEntry changes any slot.
        LoaderCallback.removeEntry(key, old, mask, table, entries, keys, values);
        moveLastEntry(i, mask);
        length--;
        modCount += 32;
        return old;
    }

    @Override
    public Object remove(Object key) {
        if (delegate != null) return delegate.remove(key);
        Object old = removeKey(key);
        return old == NOT_FOUND ? null : old;
    }

    @Override
    public int size() {
        return delegate != null ? delegate.size() : length;
    }

    @Override
    public void clear() {
        // Dropping the delegate returns the map to array mode; the next put allocates afresh.
        delegate = null;
        table = null;
        entries = null;
        keys = null;
        values = null;
        length = 0;
        modCount += 32;
    }

    @Override
    public Set entrySet() {
        return new MapView(this, 0);
    }

    @Override
    public Set keySet() {
        return new MapView(this, 1);
    }
}
