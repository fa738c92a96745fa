/*
 * Dispatches handler messages by kind. Kind 0 ends a ListenerDispatcher flush. Any other kind
 * throws, so an unknown kind fails only when a message arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.BitSet;
import java.util.Iterator;

// Handles messages for one of several owners, picked by kind.
public final class HandlerCallback implements Handler.Callback {
    public final int kind;
    public final Object target;
    public HandlerCallback(int kind, Object target) { this.kind = kind; this.target = target; }

    @Override
    public final boolean handleMessage(Message message) {
        switch (kind) {
            case 0: {
                // The end of a flush: each holder that was sent events hands its collected flags
                // to the release callback once.
                ListenerDispatcher dispatcher = (ListenerDispatcher) target;
                Iterator iterator = dispatcher.listeners.iterator();
                while (iterator.hasNext()) {
                    ListenerHolder holder = (ListenerHolder) iterator.next();
                    // Released holders are skipped, and needsRelease stops the same flags from
                    // being handed over twice.
                    if (holder.released || !holder.needsRelease) continue;
                    holder.needsRelease = false;
                    BitSet flags = holder.flags.value();
                    // The bits are cleared after reading, so the next flush collects from empty.
                    holder.flags.bits.clear();
                    dispatcher.callback.onRelease(holder.listener, flags);
                }
                // Returning true tells the Handler that the message is handled.
                return true;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
