package unnamed;

/** Marker for values that carry a type. */
public interface Typed {}
