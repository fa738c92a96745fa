package unnamed;

// Identifies what a scheduled callback belongs to.
public final class Key {
}
