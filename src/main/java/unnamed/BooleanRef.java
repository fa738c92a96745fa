package unnamed;

/** A holder whose value a lambda sets. */
public final class BooleanRef {
    public Object value;
}
