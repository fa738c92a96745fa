/*
 * LocationResponseBinding.DESCRIPTOR lists each LocationResponse field with its name, an index and
 * a shared accessor. The accessor reads and writes a field selected by that index, so a whole
 * record can be copied through the descriptor, and indices outside the field list are refused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import expo.modules.location.records.LocationObjectCoords;
import expo.modules.location.records.LocationResponse;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class LocationResponseBindingTest {
    @Test
    public void fieldsReadIntoMapAndSetBack() {
        LocationObjectCoords coords = new LocationObjectCoords();
        LocationResponse response = new LocationResponse();
        response.setCoords(coords);
        response.setTimestamp(12.5);
        response.setMocked(true);
        Map<String, Object> values = new HashMap<>();
        // Every field is read through the accessor at its own index, giving a map of name to
        // value.
        for (FieldDescriptor f : LocationResponseBinding.DESCRIPTOR.fields) values.put(f.name, f.accessor.getField(f.index, response));
        assertEquals(Map.of("coords", coords, "timestamp", 12.5, "mocked", true), values);

        LocationResponse copy = new LocationResponse();
        for (FieldDescriptor f : LocationResponseBinding.DESCRIPTOR.fields) f.accessor.setField(copy, f.index, values.get(f.name));
        // Writing back stores the same coords instance, not a copy.
        assertSame(coords, copy.getCoords());
        assertEquals(12.5, copy.getTimestamp(), 0);
        assertEquals(true, copy.getMocked());
    }

    @Test
    public void invalidIndexIsRefused() {
        RecordAccessor accessor = LocationResponseBinding.DESCRIPTOR.fields[0].accessor;
        // The descriptor has three fields, so index 3 and index -1 are both out of range.
        assertThrows(IndexOutOfBoundsException.class, () -> accessor.getField(3, new LocationResponse()));
        assertThrows(IndexOutOfBoundsException.class, () -> accessor.setField(new LocationResponse(), -1, null));
    }
}
