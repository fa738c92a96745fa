package unnamed;

/** A composable block of 19 parameters in all (composer and changed flags included). */
public interface ComposableFn19 extends ContentBase {}
