/*
 * Keeps the Config and Options it was built with in final public fields.
 */
package unnamed;

/** Statistics kept for a config and options. */
public class BaseStats {
    public final Config config;
    public final Options options;

    public BaseStats(Config config, Options options) {
        this.config = config;
        this.options = options;
    }
}
