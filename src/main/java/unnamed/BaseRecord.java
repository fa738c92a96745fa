/*
 * Immutable pair of an int id and an Object value, set once.
 */
package unnamed;

/** A record of an int and a value. */
public class BaseRecord {
    public final int id;
    public final Object value;

    public BaseRecord(int id, Object value) {
        this.id = id;
        this.value = value;
    }
}
