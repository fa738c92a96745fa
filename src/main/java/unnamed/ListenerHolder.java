package unnamed;

// One listener of a ListenerDispatcher, with the event types it received since the last release.
public final class ListenerHolder {
    public final Object listener;
    public boolean released;
    public boolean needsRelease;
    public Flags flags = new Flags();

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ListenerHolder && listener.equals(((ListenerHolder) other).listener);
    }

    @Override
    public final int hashCode() {
        return listener.hashCode();
    }

    // Event types as bits of a mask: type 3 sets bit 3.
    public static final class Flags {
        public long bits;

        public final void add(int type) {
            bits |= 1L << type;
        }

        public final long value() {
            return bits;
        }
    }
}
