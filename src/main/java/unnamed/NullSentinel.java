/*
 * Shared matcher that accepts no query and throws IllegalStateException when asked to resolve a
 * value.
 */
package unnamed;

public final class NullSentinel extends ValueMatcher {
  public static final NullSentinel SENTINEL = new NullSentinel();

  @Override
  public final Object resolve() {
    throw new IllegalStateException("");
  }

  @Override
  public final boolean accepts(MatchQuery query) {
    return false;
  }
}
