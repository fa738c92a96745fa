package unnamed;

/**
 * A BaseValue holding one final long, millis, set once at construction.
 */
public final class TimestampValue extends BaseValue {
    public final long millis;

    public TimestampValue(long millis) {
        this.millis = millis;
    }
}
