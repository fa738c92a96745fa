package unnamed;

/** A composable block of 20 parameters in all (composer and changed flags included). */
public interface ComposableFn20 extends ContentBase {}
