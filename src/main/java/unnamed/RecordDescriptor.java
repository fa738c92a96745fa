/*
 * Immutably groups a record class with arrays describing its annotations, fields and constructor
 * parameters. The arrays are stored as passed, so changing them later changes the descriptor.
 */
package unnamed;

// Describes a record class: its annotations, its fields and its constructor's parameters.
public final class RecordDescriptor {
    public final Class type;
    public final AnnotationInfo[] annotations;
    public final FieldDescriptor[] fields;
    public final ParameterInfo[] parameters;

    public RecordDescriptor(Class type, AnnotationInfo[] annotations, FieldDescriptor[] fields, ParameterInfo[] parameters) {
        this.type = type;
        this.annotations = annotations;
        this.fields = fields;
        this.parameters = parameters;
    }
}
