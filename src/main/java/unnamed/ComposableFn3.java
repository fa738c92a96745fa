/*
 * A function value of one argument, called with its composer and changed flags.
 */
package unnamed;

/** A composable block of one argument: param, composer, changed flags. */
public interface ComposableFn3 extends ContentBase {
  Object invokeWith(Object param, Object composer, Object changed);
}
