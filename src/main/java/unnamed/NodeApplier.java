package unnamed;

/** Applies node changes for slot operations. */
public interface NodeApplier {}
