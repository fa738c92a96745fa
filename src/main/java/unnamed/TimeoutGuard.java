package unnamed;

// The same timeout as IoTimeout, under the name the stream's read side uses.
public final class TimeoutGuard extends IoTimeout {
}
