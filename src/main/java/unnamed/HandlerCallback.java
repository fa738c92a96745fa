package unnamed;

import android.os.Message;

// Handles one dispatcher's messages, picked by kind.
public final class HandlerCallback implements android.os.Handler.Callback {
    public final int kind;
    public final Object target;

    public HandlerCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (kind) {
            case 0: {
                // One event iteration ended: each holder that received events hands its collected
                // flags to the release callback, once.
                ListenerDispatcher dispatcher = (ListenerDispatcher) target;
                for (Object entry : dispatcher.listeners) {
                    ListenerHolder holder = (ListenerHolder) entry;
                    if (!holder.released && holder.needsRelease) {
                        long flags = holder.flags.value();
                        holder.flags = new ListenerHolder.Flags();
                        holder.needsRelease = false;
                        dispatcher.callback.onRelease(holder.listener, flags);
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }
}
