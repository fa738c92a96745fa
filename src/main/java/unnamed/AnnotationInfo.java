/*
 * Immutable triple of an annotation class, int flags and AnnotationArgs, each set once by the
 * constructor.
 */
package unnamed;

// An annotation on a record or field: its class, flags and arguments.
public final class AnnotationInfo {
    public final Class type;
    public final int flags;
    public final AnnotationArgs args;

    public AnnotationInfo(Class type, int flags, AnnotationArgs args) {
        this.type = type;
        this.flags = flags;
        this.args = args;
    }
}
