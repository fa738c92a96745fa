package unnamed;

/** A composable block of 10 parameters in all (composer and changed flags included). */
public interface ComposableFn10 extends ContentBase {}
