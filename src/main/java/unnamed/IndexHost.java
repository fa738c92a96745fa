/*
 * Appends reported positions to two lists, one for inserts and one for removes. Duplicates are
 * kept, in arrival order.
 */
package unnamed;

import java.util.ArrayList;

/** Receives the positions its callbacks report, in order. */
public class IndexHost {
  public final ArrayList<Integer> inserted = new ArrayList<>();
  public final ArrayList<Integer> removed = new ArrayList<>();

  public static void dispatchInsert(IndexHost host, int position) {
    host.inserted.add(position);
  }

  public static void dispatchRemove(IndexHost host, int position) {
    host.removed.add(position);
  }
}
