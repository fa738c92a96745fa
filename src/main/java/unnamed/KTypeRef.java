package unnamed;

/** Reference to the type a converter converts. */
public interface KTypeRef {}
