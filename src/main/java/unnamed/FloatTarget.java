/*
 * Stores one float per column in a map; applyFloat replaces any value already held for that
 * column.
 */
package unnamed;

import java.util.HashMap;

/** An IndexHost that also keeps the last float value set for each column. */
public class FloatTarget extends IndexHost {
  public final HashMap<Integer, Float> values = new HashMap<>();

  public static void applyFloat(FloatTarget target, int column, float value) {
    target.values.put(column, value);
  }
}
