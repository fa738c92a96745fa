package unnamed;

import android.os.Message;

// One obtained message; recycle() lets the wrapper go once the message is sent.
public final class MessageWrapper {
    public Message message;

    public MessageWrapper(Message message) {
        this.message = message;
    }

    public final void recycle() {
        message = null;
    }
}
