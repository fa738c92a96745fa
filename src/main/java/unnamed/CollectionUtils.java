package unnamed;

import java.util.ArrayList;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static ArrayList toList(Iterable items) {
        ArrayList list = new ArrayList();
        for (Object item : items) list.add(item);
        return list;
    }
}
