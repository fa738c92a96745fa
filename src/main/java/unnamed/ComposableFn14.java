package unnamed;

/** A composable block of 14 parameters in all (composer and changed flags included). */
public interface ComposableFn14 extends ContentBase {}
