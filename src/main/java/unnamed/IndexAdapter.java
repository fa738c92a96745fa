/*
 * Forwards insert and remove notifications to the static IndexHost dispatchers along with its
 * owner, passing 9 and the owner to the base constructor.
 */
package unnamed;

public class IndexAdapter extends IndexCallback {
  public final IndexHost owner;

  public IndexAdapter(IndexHost owner) {
    super(9, owner);
    this.owner = owner;
  }

  @Override
  public final void onInsert(int i) {
    IndexHost.dispatchInsert(owner, i);
  }

  @Override
  public final void onRemove(int i) {
    IndexHost.dispatchRemove(owner, i);
  }
}
