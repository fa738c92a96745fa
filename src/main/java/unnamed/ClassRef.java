/*
 * Immutable holder of a name string, set by the constructor.
 */
package unnamed;

// A class named by a value.
public final class ClassRef {
    public final String name;

    public ClassRef(String name) {
        this.name = name;
    }
}
