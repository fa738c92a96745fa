/*
 * A function value taking a boxed Float and two arguments before the composer and changed flags.
 */
package unnamed;

/** A composable block of a Float and two arguments: value, first, second, composer, changed flags. */
public interface ComposableFn5 extends ContentBase {
  Object invoke(Float value, Object first, Object second, Object composer, Object changed);
}
