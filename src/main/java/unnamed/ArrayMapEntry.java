/*
 * Map.Entry that keeps only the key and reaches the value through the map's get and put, so it
 * follows later changes to that key's value.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

// The entry at an index of an ArrayBackedMap; the value is read from and written to the map by key.
public final class ArrayMapEntry implements Map.Entry {
    public final ArrayBackedMap map;
    public final Object key;

    public ArrayMapEntry(ArrayBackedMap map, int index) {
        this.map = map;
        // The key is read once; if another key later moves into this index, the entry keeps the
        // old one.
        this.key = map.keyArray()[index];
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return map.get(key);
    }

    @Override
    public Object setValue(Object value) {
        return map.put(key, value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Map.Entry && Objects.equals(key, ((Map.Entry) other).getKey()) && Objects.equals(getValue(), ((Map.Entry) other).getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key) ^ Objects.hashCode(getValue());
    }
}
