/*
 * Walks the slots of an ArrayBackedMap in index order, giving keys, entries or values depending on
 * kind, and fails fast when the map's modCount no longer equals the count captured at
 * construction. cursor holds the next slot to read, or a negative value once iteration is done.
 * lastReturned holds the slot last handed out, so remove() deletes that key and must come after a
 * next() call.
 */
package unnamed;

import java.util.Iterator;

public final class CollectionIterator implements Iterator {

    public final int kind;
    public final ArrayBackedMap backing;
    public final ArrayBackedMap owner;
    public int expectedModCount;
    public int cursor;
    public int lastReturned;

    public CollectionIterator(ArrayBackedMap owner, int kind) {
        this.kind = kind;
        this.backing = owner;
        this.owner = owner;
        expectedModCount = owner.modCount;
        // An empty map starts the cursor at -1, so hasNext() is false straight away.
        cursor = owner.isEmpty() ? -1 : 0;
        lastReturned = -1;
    }

    @Override
    public final boolean hasNext() {
        return cursor >= 0;
    }

    @Override
    public final Object next() {
        Object element;
        if (owner.modCount != expectedModCount) {
            ModificationErrors.concurrentModification();
            return null;
        }
        if (hasNext()) {
            lastReturned = cursor;
            // kind 0 yields keys, 1 entries, anything else values
            if (kind == 0) {
                element = backing.keyArray()[cursor];
            } else if (kind == 1) {
                element = new ArrayMapEntry(backing, cursor);
            } else {
                element = backing.valueArray()[cursor];
            }
            int next = cursor + 1;
            // Past the last slot the cursor becomes -1; with length 3, a cursor of 2 gives next 3,
            // so iteration ends.
            cursor = next >= owner.length ? -1 : next;
            return element;
        }
        IterationErrors.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        if (owner.modCount != expectedModCount) {
            ModificationErrors.concurrentModification();
            return;
        }
        Preconditions.check("no calls to next() since the last call to remove()", lastReturned >= 0);
        // Raised before removing, so this iterator's own removal, which changes the map's
        // modCount, does not trip the check on the next call.
        expectedModCount += 32;
        owner.remove(owner.keyArray()[lastReturned]);
        // Steps the cursor back by one; a cursor that was already -1 becomes -2, which hasNext()
        // still treats as exhausted.
        cursor--;
        lastReturned = -1;
    }
}
