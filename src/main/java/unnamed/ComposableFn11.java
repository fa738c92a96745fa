package unnamed;

/** A composable block of 11 parameters in all (composer and changed flags included). */
public interface ComposableFn11 extends ContentBase {}
