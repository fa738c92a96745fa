package unnamed;

import android.os.Bundle;

// A task picked by kind.
public final class ConnectTimeoutTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    // A request run on a RequestExecutor's executor.
    public ConnectTimeoutTask(RequestExecutor requestExecutor, ResponseHandler responseHandler, String action, Bundle extras) {
        this.kind = 0;
        this.first = requestExecutor;
        this.second = responseHandler;
        this.third = action;
        this.fourth = extras;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Hands the action and its extras to the handler.
                ((ResponseHandler) second).onRequest((String) third, (Bundle) fourth);
                return;
            default:
                return;
        }
    }
}
