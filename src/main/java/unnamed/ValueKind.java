package unnamed;

/** The kind of value a converter produces. */
public final class ValueKind {}
