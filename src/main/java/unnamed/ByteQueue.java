/*
 * Circular FIFO that writes at (head + size) mod length and reads at head.
 */
package unnamed;

/** A growable ring of queued chunks; the head element is elements[head]. */
public final class ByteQueue {
    public Object[] elements = new Object[8];
    public int head;
    public int size;

    public final boolean isEmpty() {
        return size == 0;
    }

    public final void add(Object element) {
        if (size == elements.length) {
            // Growth doubles the array and copies in queue order, so head becomes 0; size 8 with
            // head 5 copies slots 5 to 7, then 0 to 4.
            Object[] grown = new Object[size * 2];
            for (int i = 0; i < size; i++) grown[i] = elements[(head + i) % elements.length];
            elements = grown;
            head = 0;
        }
        elements[(head + size) % elements.length] = element;
        size++;
    }

    public final Object removeFirst() {
        // On an empty queue this returns null and size becomes -1, so check isEmpty first.
        Object first = elements[head];
        elements[head] = null;
        head = (head + 1) % elements.length;
        size--;
        return first;
    }

    public final void clear() {
        java.util.Arrays.fill(elements, null);
        head = 0;
        size = 0;
    }
}
