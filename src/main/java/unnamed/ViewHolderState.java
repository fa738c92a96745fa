/*
 * A plain mutable record with no methods: callers read and write its fields directly. It holds a
 * view and an anchor view, a saved Bundle, collaborator references, the int fields top, bottom,
 * left and right, and several boolean flags.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class ViewHolderState {
    public View anchor;
    public CallbackRegistry callbacks;
    public boolean dirty;
    public boolean enabled;
    public boolean locked;
    public Bundle savedState;
    public View view;
    public StateHolder holder;
    public StateTracker tracker;
    public StateListener listener;
    public int top;
    public int bottom;
    public int left;
    public int right;
    public boolean visible;
    public boolean attached;
}
