/*
 * Status is the Play services type; no message is passed to Exception, so getMessage returns null.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

// An exception that carries the Status it failed with.
public class StatusException extends Exception {
  public final Status status;

  public StatusException(Status status) {
    this.status = status;
  }
}
