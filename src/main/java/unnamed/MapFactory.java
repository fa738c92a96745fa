package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

// Maps built from pairs, in the pairs' order.
public class MapFactory {
    public static Map ofPairs(Pair... pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (Pair pair : pairs) map.put(pair.getFirst(), pair.getSecond());
        return map;
    }

    public static Map mapOf(Pair... pairs) {
        return ofPairs(pairs);
    }
}
