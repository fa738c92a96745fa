package unnamed;

/** A composable block of 13 parameters in all (composer and changed flags included). */
public interface ComposableFn13 extends ContentBase {}
