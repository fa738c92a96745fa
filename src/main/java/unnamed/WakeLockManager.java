package unnamed;

import android.os.PowerManager;

// Holds a player's wake lock; DispatchTask kinds 7 and 8 release it off the calling thread.
public final class WakeLockManager {
    public PowerManager.WakeLock wakeLock;
}
