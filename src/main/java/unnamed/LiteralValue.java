/*
 * Immutably wraps the ClassRef that a class literal names.
 */
package unnamed;

// A class literal value.
public final class LiteralValue {
    public final ClassRef classRef;

    public LiteralValue(ClassRef classRef) {
        this.classRef = classRef;
    }
}
