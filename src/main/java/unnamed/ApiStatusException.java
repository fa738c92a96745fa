package unnamed;

import com.google.android.gms.common.api.Status;

/** An exception that carries an API {@link Status}. */
public final class ApiStatusException extends StatusException {

  public ApiStatusException(Status status) {
    // The status is handed unchanged to StatusException; this class adds no state.
    super(status);
  }
}
