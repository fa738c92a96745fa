/*
 * Wraps a Handler so that obtained messages come back as MessageWrapper, drawn from the Handler's
 * message pool.
 */
package unnamed;

import android.os.Handler;

public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public final MessageWrapper obtainMessage(int what) {
        return new MessageWrapper(handler.obtainMessage(what));
    }
}
