/*
 * Lets callers read headers as a plain string map.
 */
package unnamed;

import java.util.Map;

// Headers as one value per key.
public interface HeaderSource {
    Map<String, String> getHeaders();
}
