package unnamed;

/** A composable block of 18 parameters in all (composer and changed flags included). */
public interface ComposableFn18 extends ContentBase {}
