/*
 * The list is final and starts empty; only its contents change.
 */
package unnamed;

import java.util.ArrayList;

// Collects the elements of an array value; the collector files the list under the array's name.
public final class ValueReader {
    public final ArrayList<Object> values = new ArrayList<>();
}
