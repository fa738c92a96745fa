/*
 * A function value taking two arguments, then the composer and changed flags, in that order.
 */
package unnamed;

/** A composable block of two arguments: first, second, composer, changed flags. */
public interface ComposableFn4 extends ContentBase {
  Object invokePair(Object first, Object second, Object composer, Object changed);
}
