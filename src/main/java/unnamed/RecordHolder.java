/*
 * Final subclass that passes an int and a value straight to BaseRecord.
 */
package unnamed;

public final class RecordHolder extends BaseRecord {
    public RecordHolder(int i, Object value) {
        super(i, value);
    }
}
