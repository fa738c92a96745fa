/*
 * A SessionState is paired with a Dispatcher, whose dispatch receives the request, the session
 * key, an int of flags and the options.
 */
package unnamed;

// Controls the sessions of a SessionState; dispatcher carries out requests.
public final class SessionController {
    public final SessionState state;
    public final Dispatcher dispatcher;

    public SessionController(SessionState state, Dispatcher dispatcher) {
        this.state = state;
        this.dispatcher = dispatcher;
    }

    public interface Dispatcher {
        void dispatch(Request request, SessionKey key, int flags, SessionOptions options);
    }
}
