/*
 * Animates the alpha of the host's indicator drawable, moving it linearly from one value to
 * another as the animation time advances.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Adjusts the indicator's alpha over the course of the animation. */
public final class AlphaFadeAnimation extends Animation {
  public final int fromAlpha;
  public final int toAlpha;
  public final ProgressHost host;

  public AlphaFadeAnimation(ProgressHost host, int fromAlpha, int toAlpha) {
    this.host = host;
    this.fromAlpha = fromAlpha;
    this.toAlpha = toAlpha;
  }

  @Override
  public final void applyTransformation(float interpolatedTime, Transformation t) {
    IndicatorDrawable indicator = host.indicator;
    // Linear interpolation, with the cast cutting toward zero: going from 255 to 0 at time 0.5
    // gives 255 + (-255)(0.5) = 127.5, which is stored as 127.
    int currentAlpha = (int) (fromAlpha + (toAlpha - fromAlpha) * interpolatedTime);
    indicator.setAlpha(currentAlpha);
  }
}
