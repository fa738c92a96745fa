package unnamed;

/** Marker for interfaces offered across processes. */
public interface RemoteInterface {}
