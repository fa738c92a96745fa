/*
 * The copy lets observers be added or removed while dispatch runs without disturbing the loop.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class Notifier {
    // Calls the observer once for each of the player's observers, on a copy of the collection.
    public static void dispatch(Collection observers, Observer observer) {
        for (Object each : new ArrayList(observers)) observer.onChanged(each);
    }
}
