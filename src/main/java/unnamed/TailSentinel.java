/*
 * Marker node whose active flag is set in onEnter and cleared in onExit, and which prints as
 * "<tail>".
 */
package unnamed;

public final class TailSentinel extends ModifierNode {
  public boolean active;

  @Override
  public final void onEnter() {
    active = true;
  }

  @Override
  public final void onExit() {
    active = false;
  }

  @Override
  public final String toString() {
    return "<tail>";
  }
}
