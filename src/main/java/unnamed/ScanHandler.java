package unnamed;

// Handles media scans: told the path of each request whose scan completed.
public abstract class ScanHandler {
    public abstract void complete(String path);
}
