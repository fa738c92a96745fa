/*
 * Declares a loader's two outcomes, plus a static helper that unlinks one key and value pair from
 * a CompactMap's hash chains.
 */
package unnamed;

import java.util.Objects;

// Receives a loader's single outcome: the loaded metadata or the failure.
public abstract class LoaderCallback {
    public abstract void onLoaded(LoadedMetadata metadata);

    public abstract void onFailed(Throwable error);

    // Unlinks the entry holding both key and value from its bucket chain in a CompactMap's table and
    // returns its index, or -1 when none matches; the caller fills the slot it leaves.
    public static int removeEntry(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
        int[] buckets = (int[]) table;
        int bucket = CompactMap.hash(key) & mask;
        int previous = -1;
        // Chain links hold index plus one, so 0 ends a chain; if buckets[b] is 3 and entries[2] is
        // 5, slot 2 is tried and then slot 4.
        for (int next = buckets[bucket]; next != 0; next = entries[next - 1]) {
            int i = next - 1;
            if (Objects.equals(keys[i], key) && Objects.equals(values[i], value)) {
                // A match at the chain head moves the bucket to its successor; otherwise the
                // previous slot's link skips over the match.
                if (previous == -1) buckets[bucket] = entries[i];
                else entries[previous] = entries[i];
                return i;
            }
            previous = i;
        }
        return -1;
    }
}
