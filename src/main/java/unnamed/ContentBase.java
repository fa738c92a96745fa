package unnamed;

/** Marker for function values (composable blocks and their restart forms) of any arity. */
public interface ContentBase extends kotlin.Function {}
