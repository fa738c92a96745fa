/*
 * Its one call can throw RemoteException, the usual failure of a cross-process Binder call.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

// The install referrer service's interface: one call that returns the referrer details as a bundle.
public interface ReferrerService {
  Bundle getInstallReferrer(Bundle arg) throws RemoteException;
}
