package unnamed;

/** A composable block of 16 parameters in all (composer and changed flags included). */
public interface ComposableFn16 extends ContentBase {}
