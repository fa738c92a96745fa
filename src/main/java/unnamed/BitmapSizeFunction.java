/*
 * Estimates decode size as width times height times bytes per pixel, taking 4 for ARGB_8888, for a
 * null config and for any config not listed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// The bytes a bitmap of the given size takes in the options' preferred config.
public final class BitmapSizeFunction {
    public final Integer compute(int width, int height, BitmapFactory.Options options) {
        Bitmap.Config config = options.inPreferredConfig;
        int bytesPerPixel = 4;
        if (config == Bitmap.Config.ALPHA_8) {
            bytesPerPixel = 1;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            bytesPerPixel = 2;
        } else if (config == Bitmap.Config.RGBA_F16) {
            bytesPerPixel = 8;
        }
        // E.g. 100 by 50 in RGB_565 gives 10000; the int product wraps past Integer.MAX_VALUE.
        return width * height * bytesPerPixel;
    }
}
