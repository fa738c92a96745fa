/*
 * Value object for a table index. It equals another spec when uniqueness, columns, sort orders and
 * name all match; a name starting with "index_" only has to match on that prefix. A spec built
 * with an empty orders list gets one "ASC" entry per column.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Describes a table index: its name, uniqueness, columns and sort orders. */
public final class IndexSpec {
  public final String name;
  public final boolean unique;
  public final List columns;
  public List orders;

  public IndexSpec(String name, boolean unique, List columns, List orders) {
    this.name = name;
    this.unique = unique;
    this.columns = columns;
    this.orders = orders;
    List list = orders;
    // Example: columns [a, b] with no orders gives orders [ASC, ASC].
    if (orders.isEmpty()) {
      int size = columns.size();
      List list2 = new ArrayList(size);
      for (int i = 0; i < size; i++) {
        list2.add("ASC");
      }
      list = list2;
    }
    this.orders = list;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof IndexSpec) {
      IndexSpec that = (IndexSpec) obj;
      String thatName = that.name;
      boolean isUnique = that.unique;
      if (!(this.unique == isUnique && this.columns.equals(that.columns))) {
        return false;
      }
      // Orders are compared after the empty-list default is filled in, so for one column, specs
      // built with [] and with [ASC] compare equal here.
      if (!Objects.equals(this.orders, that.orders)) {
        return false;
      }
      String thisName = this.name;
      // Generated index names only need to share the prefix.
      if (thisName.startsWith("index_")) {
        return thatName.startsWith("index_");
      }
      return thisName.equals(thatName);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    String str = this.name;
    int hashCode = str.hashCode();
    // Every prefixed name hashes to the same fixed constant, in line with equals, which treats all
    // such names as equal.
    if (str.startsWith("index_")) {
      hashCode = -1184239155;
    }
    int hashCode2 = ((hashCode * 31) + (this.unique ? 1 : 0)) * 31;
    return this.orders.hashCode() + (((this.columns.hashCode() + hashCode2) * 31) + 0);
  }

  @Override
  public final String toString() {
    return "Index{name='"
        + this.name
        + "', unique="
        + this.unique
        + ", columns="
        + this.columns
        + ", orders="
        + this.orders
        + "'}";
  }
}
