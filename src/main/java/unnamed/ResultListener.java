/*
 * A single callback that receives the config, the session key and a raw List of results.
 */
package unnamed;

import java.util.List;

// Hears the results of a session after its state was reset.
public interface ResultListener {
    void onResult(Object config, SessionKey key, List results);
}
