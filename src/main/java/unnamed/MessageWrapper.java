/*
 * Holds an Android Message until recycle() drops the reference; reading message after that gives
 * null.
 */
package unnamed;

import android.os.Message;

// A message obtained from a HandlerWrapper; recycle() lets the wrapper go once the message is sent.
public final class MessageWrapper {
    public Message message;

    public MessageWrapper(Message message) {
        this.message = message;
    }

    public final void recycle() {
        message = null;
    }
}
