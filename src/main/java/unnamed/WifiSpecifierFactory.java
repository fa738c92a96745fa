/*
 * Creates WifiNetworkSpecifier builders and sets a WPA2 passphrase on them, calling the platform
 * builder directly.
 */
package unnamed;

import android.net.wifi.WifiNetworkSpecifier;

// The API 29 network specifier calls, kept in one class so older releases never load them.
public final class WifiSpecifierFactory {
    public static void init() {
    }

    public static WifiNetworkSpecifier.Builder newBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }

    public static void setPassphrase(WifiNetworkSpecifier.Builder builder, String passphrase) {
        builder.setWpa2Passphrase(passphrase);
    }
}
