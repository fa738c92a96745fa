package unnamed;

/** A composable block of 15 parameters in all (composer and changed flags included). */
public interface ComposableFn15 extends ContentBase {}
