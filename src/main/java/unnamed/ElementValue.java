/*
 * Immutable pair of a class reference and the element's values keyed by ValueName.
 */
package unnamed;

import java.util.Map;

// A finished element: its class and its values by name.
public final class ElementValue {
    public final ClassRef classRef;
    public final Map<ValueName, Object> values;

    public ElementValue(ClassRef classRef, Map<ValueName, Object> values) {
        this.classRef = classRef;
        this.values = values;
    }
}
