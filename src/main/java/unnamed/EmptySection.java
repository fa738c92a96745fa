package unnamed;

// A section whose command is empty (type 0).
public final class EmptySection implements Section {
}
