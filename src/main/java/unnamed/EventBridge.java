package unnamed;

import java.util.Map;

/** How a module's events reach JavaScript. */
public interface EventBridge {
    void invoke(String event, Map body);
}
