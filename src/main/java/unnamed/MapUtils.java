package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class MapUtils {

    // An ordered map of the pairs, later keys replacing earlier ones.
    public static Map mapOf(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
