/*
 * Function that emits a named event with a map payload.
 */
package unnamed;

import java.util.Map;

// How the parts of the session module send their events: SessionModule passes its sendEvent.
public interface EventBridge {
    void invoke(String event, Map map);
}
