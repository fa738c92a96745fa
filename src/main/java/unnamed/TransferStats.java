package unnamed;

/**
 * A BaseStats with three mutable long times, each zero until assigned.
 */
public final class TransferStats extends BaseStats {
    public long startTime;
    public long endTime;
    public long lastTime;

    public TransferStats(Config config, Options options) {
        super(config, options);
    }
}
