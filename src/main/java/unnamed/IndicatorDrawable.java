/*
 * Draws an anti-aliased oval that fills its bounds, so square bounds give a circle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

// A progress indicator: a filled circle drawn at its alpha.
public final class IndicatorDrawable extends Drawable {
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  @Override
  public final void draw(Canvas canvas) {
    // The RectF is built from the bounds on every draw, so bounds changed since the last frame
    // take effect.
    canvas.drawOval(new RectF(getBounds()), paint);
  }

  @Override
  public final void setAlpha(int alpha) {
    paint.setAlpha(alpha);
    // Alpha and filter change only the paint, so invalidateSelf asks the host to redraw.
    invalidateSelf();
  }

  @Override
  public final void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public final int getOpacity() {
    // Reported translucent because the oval leaves the corners of its bounds uncovered.
    return PixelFormat.TRANSLUCENT;
  }
}
