package unnamed;

/** Base of value types. */
public abstract class BaseValue {}
