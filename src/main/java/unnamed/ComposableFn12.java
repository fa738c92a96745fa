package unnamed;

/** A composable block of 12 parameters in all (composer and changed flags included). */
public interface ComposableFn12 extends ContentBase {}
