package unnamed;

// One component of an insert command.
public final class Entry {
}
