/*
 * Indexes pick a record's fields by position, for both getting and setting.
 */
package unnamed;

// Reads and writes a record's fields by index.
public interface RecordAccessor {
    Object getField(int index, Object record);

    void setField(Object record, int index, Object value);
}
