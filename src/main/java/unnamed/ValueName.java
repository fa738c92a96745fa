/*
 * Equality and hashing use only name, so separate instances with the same string are one map key;
 * two null names are equal too.
 */
package unnamed;

import java.util.Objects;

// The name of a value within an element.
public final class ValueName {
    public final String name;

    public ValueName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ValueName && Objects.equals(name, ((ValueName) other).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
