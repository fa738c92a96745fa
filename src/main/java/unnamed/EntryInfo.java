/*
 * Immutable pair of per-source Uri overrides and the default suffix.
 */
package unnamed;

// How an entry's Uris are built: per source key overrides in params, else the suffix appended.
public final class EntryInfo {
    public final ParamMap params;
    public final String suffix;

    public EntryInfo(ParamMap params, String suffix) {
        this.params = params;
        this.suffix = suffix;
    }
}
