package unnamed;

// One component of an insert command.
public final class Entry {
    public static final Entry DEFAULT = new Entry();
}
