/*
 * Two static wrappers over API 26 members: srgb returns the named sRGB space and setPreferred
 * stores a space on the decode options.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

// Color spaces for decoding (API 26 and up).
public final class ColorSpaceHelper {
    public static ColorSpace srgb() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void setPreferred(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }
}
