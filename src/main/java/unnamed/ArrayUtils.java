package unnamed;

import kotlin.collections.ArraysKt;

public final class ArrayUtils {

    public static boolean contains(Object element, Object[] array) {
        return ArraysKt.contains(array, element);
    }
}
