/*
 * Binder client for the Play Store install referrer service. It sends the interface token and a
 * bundle as transaction 1, then reads back a bundle that may be null.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class InstallReferrerProxy implements ReferrerService, IInterface {
  public final IBinder remote;

  public InstallReferrerProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }

  public final Bundle getInstallReferrer(Bundle arg) throws RemoteException {
    Bundle result;
    Parcel send = Parcel.obtain();
    send.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    // a non-zero marker precedes the parcelled bundle
    send.writeInt(1);
    arg.writeToParcel(send, 0);
    Parcel receive = Parcel.obtain();
    try {
      remote.transact(1, send, receive, 0);
      // readException rethrows any exception the remote side wrote into the reply.
      receive.readException();
    } catch (RuntimeException | RemoteException e) {
      // On failure the reply parcel is recycled here, because the success path recycles it only
      // after reading; the request parcel is recycled in finally either way.
      receive.recycle();
      throw e;
    } finally {
      send.recycle();
    }
    // A leading 0 in the reply means the service returned no bundle, so the result is null.
    result = (receive.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(receive));
    receive.recycle();
    return result;
  }
}
