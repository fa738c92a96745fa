package unnamed;

public final class Preconditions {
    public static void checkState(boolean condition) {
        if (!condition) throw new IllegalStateException();
    }
}
