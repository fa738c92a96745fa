/*
 * Holds the single shared DEFAULT instance, created when the class loads.
 */
package unnamed;

/** The value kinds. */
public final class ValueKinds {
  public static final ValueKind DEFAULT = new ValueKind();
}
