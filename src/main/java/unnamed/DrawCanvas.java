package unnamed;

/** A value handed to a GraphicsLayer. */
public interface DrawCanvas {}
