package unnamed;

// The same check as StringUtils.areEqual.
public final class Equality {
    private Equality() {}

    public static boolean equal(Object a, Object b) {
        return StringUtils.areEqual(a, b);
    }
}
