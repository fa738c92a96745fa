package unnamed;

/** A composable block of 6 parameters in all (composer and changed flags included). */
public interface ComposableFn6 extends ContentBase {}
