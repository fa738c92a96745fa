package unnamed;

/** Marker for callbacks; it declares nothing for them to implement. */
public interface CallbackType {}
