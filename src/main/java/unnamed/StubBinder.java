/*
 * Abstract Binder that is also an IInterface and a RemoteInterface, with a transaction constant of
 * zero.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public abstract class StubBinder extends Binder implements RemoteInterface, IInterface {
    public static final int TRANSACTION_NONE = 0;
}
