/*
 * Subclasses implement complete. The static debugLogging flag is one switch shared by all
 * instances.
 */
package unnamed;

// Handles media scans: told the path of each request whose scan completed.
public abstract class ScanHandler {
    // Logs each step of the background downloads when set.
    public static boolean debugLogging;

    public abstract void complete(String path);
}
