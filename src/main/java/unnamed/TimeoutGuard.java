package unnamed;

// The same timeout as IoTimeout, under the name the stream's read side uses.
public class TimeoutGuard extends IoTimeout {
}
