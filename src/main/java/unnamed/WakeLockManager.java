package unnamed;

/** Holds a wake lock; also the converter an animation source hands to its scopes. */
public class WakeLockManager {}
