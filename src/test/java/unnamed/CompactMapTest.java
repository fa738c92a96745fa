/*
 * Checks CompactMap's removal paths: entrySet().remove, keySet().remove, and the entry iterator's
 * remove must each drop only their target, and lookups must still find every remaining entry. A
 * second test checks that removing through one view while an iterator from another is open makes
 * that iterator's next call throw ConcurrentModificationException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap.SimpleEntry;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class CompactMapTest {
    @Test
    public void removalThroughViewsAndIteratorKeepsOtherEntriesReachable() {
        CompactMap map = new CompactMap();
        for (int i = 0; i < 10; i++) map.put("k" + i, i);
        assertEquals(3, map.get("k3"));
        // Entry removal must match the value as well; (k3, 9) fails because k3 maps to 3.
        assertTrue(map.entrySet().remove(new SimpleEntry<>("k2", 2)));
        assertFalse(map.entrySet().remove(new SimpleEntry<>("k3", 9)));
        assertTrue(map.keySet().remove("k0"));
        assertFalse(map.keySet().contains("k0"));
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            // Removing the odd values k1 through k9 leaves k4, k6 and k8, since k0 and k2 are
            // already gone.
            if ((Integer) ((Map.Entry) it.next()).getValue() % 2 == 1) it.remove();
        }
        Map<Object, Object> expected = new HashMap<>();
        for (int i = 4; i < 10; i += 2) expected.put("k" + i, i);
        assertEquals(expected, new HashMap<>(map));
        // Each key is looked up directly as well, because a lookup can fail after removals even
        // when iteration still shows the entry.
        for (Object key : expected.keySet()) assertEquals(expected.get(key), map.get(key));
        assertEquals(3, map.size());
    }

    @Test(expected = ConcurrentModificationException.class)
    public void removalUnderAnIteratorThrows() {
        CompactMap map = new CompactMap();
        map.put("a", 1);
        map.put("b", 2);
        Iterator it = map.keySet().iterator();
        it.next();
        map.entrySet().remove(new SimpleEntry<>("b", 2));
        it.next();
    }
}
