package unnamed;

// Options a session is computed with.
public final class SessionOptions {
}
