/*
 * Holds the samples one payload produced; the array is kept as given.
 */
package unnamed;

public final class ReadResult {
    public final Sample[] samples;

    public ReadResult(Sample[] samples) {
        this.samples = samples;
    }
}
