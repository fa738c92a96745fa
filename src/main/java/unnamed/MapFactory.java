package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// Ordered maps built from pairs, later keys replacing earlier ones.
public class MapFactory {
    public static Map ofPairs(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }

    public static Map mapOf(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }

    public static Map of(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
