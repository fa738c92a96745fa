/*
 * begin wraps a key in a new Token. post stamps that token with what and hands the callback to
 * handler. The tracker holds the current key separately.
 */
package unnamed;

import android.os.Handler;

// Posts a player's callbacks to its handler, each under a token for the tracker's current key.
public final class Scheduler {
    public final Handler handler;
    public final Tracker tracker = new Tracker();

    public Scheduler(Handler handler) {
        this.handler = handler;
    }

    public final Token begin(Key key) {
        return new Token(key);
    }

    public final void post(Token token, int what, Runnable callback) {
        token.what = what;
        // The token is only tagged and is not passed to the callback. The callback runs later on
        // the handler's looper, and post returns at once.
        handler.post(callback);
    }

    // The key callbacks are scheduled under.
    public static final class Tracker {
        public Object current;
    }
}
