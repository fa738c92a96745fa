/*
 * Both constructors end in CodedException's; the shorter one passes a null cause, so only a
 * failure built with an underlying throwable keeps one.
 */
package unnamed;

import expo.modules.kotlin.exception.CodedException;

// An updater failure; the host reports its code (ERR_DOWNLOAD, ERR_CHECKSUM, ERR_INSTALL, ERR_DISABLED) as the call's error code.
public class UpdateException extends CodedException {

    public UpdateException(String code, String message) {
        this(code, message, null);
    }

    public UpdateException(String code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
