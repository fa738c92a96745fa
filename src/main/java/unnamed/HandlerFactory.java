package unnamed;

import android.os.Handler;
import android.os.Looper;

// Makes the handler a ListenerDispatcher posts to: a plain android.os.Handler on the looper.
public class HandlerFactory {
    public HandlerWrapper createHandler(Looper looper, Handler.Callback callback) {
        return new HandlerWrapper(new Handler(looper, callback));
    }
}
