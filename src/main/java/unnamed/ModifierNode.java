/*
 * Subclasses say what happens when the node joins its tree and when it leaves it.
 */
package unnamed;

/** A node that is entered into and exited from a tree. */
public abstract class ModifierNode {
  public abstract void onEnter();

  public abstract void onExit();
}
