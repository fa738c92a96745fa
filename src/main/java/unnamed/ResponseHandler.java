/*
 * Takes requests as an action plus a Bundle, delivers ResponseContexts and reports failed tokens.
 */
package unnamed;

import android.os.Bundle;

// Handles requests and their responses.
public interface ResponseHandler {
    void onRequest(String action, Bundle extras);

    void deliver(ResponseContext context);

    void fail(RequestToken token);
}
