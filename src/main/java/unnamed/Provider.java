package unnamed;

/**
 * A single-method source of an Instance, obtained through get.
 */
public interface Provider {
    Instance get();
}
