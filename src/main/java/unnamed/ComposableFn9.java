package unnamed;

/** A composable block of 9 parameters in all (composer and changed flags included). */
public interface ComposableFn9 extends ContentBase {}
