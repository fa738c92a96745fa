package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// Builds a map from pairs, keeping their order; a repeated key keeps its last value.
public final class MapBuilders {

    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
