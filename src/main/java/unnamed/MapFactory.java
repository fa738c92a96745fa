package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// Maps built from pairs, keeping their order; a repeated key keeps its last value.
public class MapFactory {

    public static Map of(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }

    public static Map mapOf(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
