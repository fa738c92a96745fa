package unnamed;

public class ScanHandler {
    // Logs each step of the background downloads when set.
    public static boolean debugLogging;
}
