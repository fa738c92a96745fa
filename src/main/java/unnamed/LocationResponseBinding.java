/*
 * Gives index-based access to the fields of a LocationResponse record: getField and setField map
 * index 0 to coords, 1 to timestamp and 2 to mocked, and pass any other index to
 * IndexErrors.invalidIndex. The static block builds DESCRIPTOR, which lists those three fields
 * under the same indices. Each field carries a Field annotation and points back at one shared
 * binding instance, and the descriptor adds three constructor parameter entries.
 */
package unnamed;

import expo.modules.kotlin.records.Field;
import expo.modules.location.records.LocationObjectCoords;
import expo.modules.location.records.LocationResponse;

public final class LocationResponseBinding implements RecordAccessor {

    public static final RecordDescriptor DESCRIPTOR;

    @Override
    public final Object getField(int index, Object record) {
        if (index == 0) {
            // getClass() acts as a null check, throwing NullPointerException for a null record
            // before the cast.
            record.getClass();
            return ((LocationResponse) record).getCoords();
        }
        if (index == 1) {
            record.getClass();
            return ((LocationResponse) record).getTimestamp();
        }
        if (index == 2) {
            record.getClass();
            return ((LocationResponse) record).getMocked();
        }
        // An index such as 3 or -1 matches no field and ends up here.
        IndexErrors.invalidIndex(String.valueOf(index));
        return null;
    }

    @Override
    public final void setField(Object record, int index, Object value) {
        // The value is cast to the field's type, so a value of the wrong class throws
        // ClassCastException.
        if (index == 0) {
            ((LocationResponse) record).setCoords((LocationObjectCoords) value);
        } else if (index == 1) {
            ((LocationResponse) record).setTimestamp((Double) value);
        } else if (index == 2) {
            ((LocationResponse) record).setMocked((Boolean) value);
        } else {
            IndexErrors.invalidIndex(String.valueOf(index));
        }
    }

    static {
        // This single instance serves as the accessor for all three field descriptors.
        LocationResponseBinding binding = new LocationResponseBinding();

        // The index given to each descriptor must match the index getField and setField use for
        // that field, or reads and writes reach the wrong property.
        FieldDescriptor[] fields = {
            new FieldDescriptor(
                "coords",
                Visibility.PUBLIC,
                new AnnotationInfo[]{new AnnotationInfo(Field.class, 19, AnnotationArgs.EMPTY)},
                TypeDescriptors.of(LocationObjectCoords.class, true, null),
                0,
                binding
            ),
            new FieldDescriptor(
                "timestamp",
                Visibility.PUBLIC,
                new AnnotationInfo[]{new AnnotationInfo(Field.class, 19, AnnotationArgs.EMPTY)},
                TypeDescriptors.DOUBLE,
                1,
                binding
            ),
            new FieldDescriptor(
                "mocked",
                Visibility.PUBLIC,
                new AnnotationInfo[]{new AnnotationInfo(Field.class, 19, AnnotationArgs.EMPTY)},
                TypeDescriptors.BOOLEAN,
                2,
                binding
            )
        };

        // One parameter entry for each of the three fields.
        ParameterInfo[] ctorParams = {new ParameterInfo(), new ParameterInfo(), new ParameterInfo()};

        DESCRIPTOR = new RecordDescriptor(LocationResponse.class, new AnnotationInfo[]{new AnnotationInfo(RecordAnnotation.class, 19, AnnotationArgs.EMPTY)}, fields, ctorParams);
    }
}
