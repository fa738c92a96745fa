/*
 * Lets callers supply how a Handler is built on a looper; the result is always a HandlerWrapper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public interface HandlerFactory {
    // The plain factory: an android.os.Handler on the looper.
    HandlerFactory DEFAULT = (looper, callback) -> new HandlerWrapper(new Handler(looper, callback));

    HandlerWrapper createHandler(Looper looper, Handler.Callback callback);
}
