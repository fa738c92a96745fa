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
     * Orders by major, then minor; label and tag are ignored. Only the sign of the result counts.
     */
    @Override
    public final int compareTo(Object obj) {
        SortableRecord other = (SortableRecord) obj;
        int otherMajor = other.major;
        int diff = Integer.compare(major, otherMajor);
        if (diff == 0) {
            return Integer.compare(minor, other.minor);
        }
        return diff;
    }
}
