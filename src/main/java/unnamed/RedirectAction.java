/*
 * Subclasses decide where start() sends the user.
 */
package unnamed;

// An action that sends the user elsewhere (another activity) when started.
public abstract class RedirectAction {
  public abstract void start();
}
