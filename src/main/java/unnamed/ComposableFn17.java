package unnamed;

/** A composable block of 17 parameters in all (composer and changed flags included). */
public interface ComposableFn17 extends ContentBase {}
