/*
 * Immutable metadata of one record field: its name, visibility, annotations and type, plus the
 * index and accessor used to reach its value.
 */
package unnamed;

// One field of a record: read and written through accessor at index.
public final class FieldDescriptor {
    public final String name;
    public final Visibility visibility;
    /**
     * The array is kept as passed, not copied.
     */
    public final AnnotationInfo[] annotations;
    public final TypeDescriptors type;
    public final int index;
    public final RecordAccessor accessor;

    public FieldDescriptor(String name, Visibility visibility, AnnotationInfo[] annotations, TypeDescriptors type, int index, RecordAccessor accessor) {
        this.name = name;
        this.visibility = visibility;
        this.annotations = annotations;
        this.type = type;
        this.index = index;
        this.accessor = accessor;
    }
}
