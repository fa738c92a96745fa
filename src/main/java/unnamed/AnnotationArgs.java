/*
 * Stateless singleton: the private constructor makes EMPTY the sole instance.
 */
package unnamed;

// The arguments of an annotation; the records here use none.
public final class AnnotationArgs {
    public static final AnnotationArgs EMPTY = new AnnotationArgs();

    private AnnotationArgs() {}
}
