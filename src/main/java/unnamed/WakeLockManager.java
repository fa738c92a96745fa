/*
 * wakeLock is a mutable field, null until set; this class neither acquires nor releases it.
 */
package unnamed;

import android.os.PowerManager;

// Holds a player's wake lock, which DispatchTask kinds 7 and 8 release off the calling thread; also the
// converter an animation source hands to its scopes.
public class WakeLockManager {
    public PowerManager.WakeLock wakeLock;
}
