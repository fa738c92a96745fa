package unnamed;

public final class SortableRecord implements Comparable {

    public final int major;
    public final int minor;
    public final String label;
    public final String tag;

    public SortableRecord(int major, int minor, String label, String tag) {
        this.major = major;
        this.minor = minor;
        this.label = label;
        this.tag = tag;
    }

    /**
     * Orders by major, then minor; label and tag are ignored. The raw difference is returned, so
     * callers should rely only on its sign.
     */
    @Override
    public final int compareTo(Object obj) {
        SortableRecord other = (SortableRecord) obj;
        int otherMajor = other.major;
        int diff = major - otherMajor;
        if (diff == 0) {
            return minor - other.minor;
        }
        return diff;
    }
}
