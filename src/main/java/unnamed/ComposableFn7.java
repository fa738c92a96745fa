package unnamed;

/** A composable block of 7 parameters in all (composer and changed flags included). */
public interface ComposableFn7 extends ContentBase {}
