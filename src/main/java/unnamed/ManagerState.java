/*
 * Keeps one raw HashMap from source Uri to handler, created once per state.
 */
package unnamed;

import java.util.HashMap;

// A parent controller's state: the handler of each source Uri.
public final class ManagerState {
    public final HashMap handlers = new HashMap();
}
