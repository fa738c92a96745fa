/*
 * Subclasses decide acceptance for each query and supply the value that resolve returns.
 */
package unnamed;

/** Matches queries and resolves to a value. */
public abstract class ValueMatcher {
  public abstract Object resolve();

  public abstract boolean accepts(MatchQuery query);
}
