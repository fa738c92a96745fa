/*
 * Base for callbacks that forward insert and remove positions to an IndexHost; only subclasses
 * with float columns override setFloatValue.
 */
package unnamed;

/** Reports index changes to a host; kind tells the callbacks apart. */
public abstract class IndexCallback {
  public final int kind;
  public final IndexHost host;

  public IndexCallback(int kind, IndexHost host) {
    this.kind = kind;
    this.host = host;
  }

  public abstract void onInsert(int position);

  public abstract void onRemove(int position);

  // Callbacks without float columns ignore it.
  public void setFloatValue(int column, float value) {}
}
