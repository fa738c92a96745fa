/*
 * Hosts one IndicatorDrawable and stretches it over the whole view on each draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

// A view that shows a progress indicator.
public final class ProgressHost extends View {
  public final IndicatorDrawable indicator = new IndicatorDrawable();

  public ProgressHost(Context context) {
    super(context);
    // Registers as the callback so the indicator's invalidations reach this view; verifyDrawable
    // must accept the indicator for that to work.
    indicator.setCallback(this);
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    indicator.setBounds(0, 0, getWidth(), getHeight());
    indicator.draw(canvas);
  }

  @Override
  protected final boolean verifyDrawable(android.graphics.drawable.Drawable who) {
    return who == indicator || super.verifyDrawable(who);
  }
}
