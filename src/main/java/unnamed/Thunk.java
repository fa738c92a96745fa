package unnamed;

import kotlin.jvm.functions.Function0;

/** A block without arguments, run by invoke. */
public interface Thunk extends Function0 {}
