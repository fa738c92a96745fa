/*
 * Instances come only from of, which always builds a new one. Because equals is not overridden,
 * two descriptors alike in every field are still unequal. DOUBLE and BOOLEAN are non-null and have
 * a null arguments array.
 */
package unnamed;

// The type of a record field: its class, whether it may be null, and its type arguments.
public final class TypeDescriptors {
    public static final TypeDescriptors DOUBLE = of(Double.class, false, null);
    public static final TypeDescriptors BOOLEAN = of(Boolean.class, false, null);

    public final Class type;
    public final boolean nullable;
    public final TypeDescriptors[] arguments;

    private TypeDescriptors(Class type, boolean nullable, TypeDescriptors[] arguments) {
        this.type = type;
        this.nullable = nullable;
        this.arguments = arguments;
    }

    public static TypeDescriptors of(Class type, boolean nullable, TypeDescriptors[] arguments) {
        return new TypeDescriptors(type, nullable, arguments);
    }
}
