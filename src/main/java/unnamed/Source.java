/*
 * Built from just a key, which goes into a new Config; uris is a raw HashMap that starts empty.
 */
package unnamed;

import java.util.HashMap;

// One media source: a Uri for each track name, and its config's key.
public final class Source {
    public final HashMap uris = new HashMap();
    public final Config config;

    public Source(String key) {
        this.config = new Config(key);
    }

    public static final class Config {
        public final String key;

        public Config(String key) {
            this.key = key;
        }
    }
}
