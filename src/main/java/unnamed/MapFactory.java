package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Pair;

/** Maps built from pairs, in their order. */
public class MapFactory {
    public static Map<String, Object> of(Pair... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Pair pair : pairs) map.put((String) pair.getFirst(), pair.getSecond());
        return map;
    }
}
