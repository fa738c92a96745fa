/*
 * Set view over a CompactMap: its entries when kind is 0, its keys for any other kind. Each lookup
 * first asks the map for a delegate Map. When one exists, the call goes to that map's entrySet or
 * keySet; otherwise it works on the compact arrays through the map's index, value and table
 * accessors. size and clear go straight to the map for both kinds.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/** Entry view (kind 0) or key view (other kinds) of a {@link CompactMap}. */
public final class MapView extends AbstractSet {
  public final CompactMap map;

  public final int kind;

  public MapView(CompactMap map, int kind) {
    super();
    this.kind = kind;
    this.map = map;
  }

  @Override // java.util.AbstractCollection
  public final boolean contains(Object obj) {
    switch (this.kind) {
      case 0:

        CompactMap linkedHashTrieMap = this.map;
        Map map = linkedHashTrieMap.delegate();
        if (map != null) {
          return map.entrySet().contains(obj);
        }
        if (!(obj instanceof Map.Entry)) {
          return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        // An entry is contained only when its key is found (index not -1) and the value stored at
        // that index equals the entry's value, with nulls handled by Objects.equals.
        int i = linkedHashTrieMap.indexOf(entry.getKey());
        if (i == -1) {
          return false;
        }
        return Objects.equals(linkedHashTrieMap.valueArray()[i], entry.getValue());
      default:
        return this.map.containsKey(obj);
    }

    }

  @Override // java.util.AbstractCollection
  public final Iterator iterator() {

    switch (this.kind) {
      case 0:
        CompactMap linkedHashTrieMap = this.map;
        Map map = linkedHashTrieMap.delegate();
        // Without a delegate, a CollectionIterator over the map is returned; 1 is passed here and
        // 0 in the key branch below.
        return map != null ? map.entrySet().iterator() : new CollectionIterator(linkedHashTrieMap, 1);
      default:
        CompactMap linkedHashTrieMap2 = this.map;
        Map map2 = linkedHashTrieMap2.delegate();
        return map2 != null ? map2.keySet().iterator() : new CollectionIterator(linkedHashTrieMap2, 0);
    }

  }

  @Override // java.util.AbstractCollection
  public final int size() {

    switch (this.kind) {
      case 0:
        return this.map.size();
      default:
        return this.map.size();

        }
  }

  @Override // java.util.AbstractCollection
  public final boolean remove(Object obj) {
    boolean one = false;
    switch (this.kind) {
  	case 0:

        CompactMap linkedHashTrieMap = this.map;
        Map map = linkedHashTrieMap.delegate();
        if (map != null) {
          return map.entrySet().remove(obj);
        }
        if (!(obj instanceof Map.Entry)) {
          return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        // If needsAllocation reports true, no lookup is made and the entry is treated as absent.
        if (!linkedHashTrieMap.needsAllocation()) {
          int mask = linkedHashTrieMap.hashMask();
          Object key = entry.getKey();
          Object value = entry.getValue();
          Object table = linkedHashTrieMap.table;
          Objects.requireNonNull(table);
        	int removedIndex = LoaderCallback.removeEntry(key, value, mask, table, linkedHashTrieMap.entryArray(), linkedHashTrieMap.keyArray(), linkedHashTrieMap.valueArray());
          if (removedIndex != -1) {
            // moveLastEntry is called for the freed index, then length drops by one and modCount
            // rises by 32.
            linkedHashTrieMap.moveLastEntry(removedIndex, mask);
            linkedHashTrieMap.length--;
            linkedHashTrieMap.modCount += 32;
            one = true;
          } else {
            one = false;
          }
        } else {
          one = false;
        }
        return one;
      default:
        CompactMap backing = this.map;
        Map keyDelegate = backing.delegate();
        if (keyDelegate != null) {
          return keyDelegate.keySet().remove(obj);
        }
        Object removed = backing.removeKey(obj);
        // removeKey signals an absent key with the NOT_FOUND sentinel, so any other return value,
        // null included, means a key was removed.
        return removed != CompactMap.NOT_FOUND;
    }


    }

  @Override // java.util.AbstractCollection
  public final void clear() {

    switch (this.kind) {
      case 0:
        this.map.clear();
        return;
      default:
        this.map.clear();
        return;

    }
  }
}
