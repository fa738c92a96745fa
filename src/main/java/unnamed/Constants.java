package unnamed;

public final class Constants {
    public static final String tag = "Player";
}
