/*
 * Robolectric tests that drive a laid-out View's window-insets dispatch and check the listener
 * that InsetsUtils.setCallback installs, plus the midpoint of an alpha fade. laidOutView builds an
 * activity and a View that stores the last insets it applied in applied. It then registers a
 * listener that logs each callback into calls and keeps every prepared AnimationState in
 * animations. Each test dispatches IME insets made by ime, advances the main looper and reads
 * those shared lists. JUnit makes a fresh instance per test, so the lists start empty.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewAnimationTest {
  private final List<String> calls = new ArrayList<>();
  private final List<AnimationState> animations = new ArrayList<>();
  private WindowInsets applied;

  private View laidOutView() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    View view = new View(activity) {
      @Override
      public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        applied = insets;
        return insets;
      }
    };
    activity.setContentView(view);
    // Runs pending main-looper work, including the layout pass that the next assertion checks.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(view.isLaidOut());
    InsetsUtils.setCallback(view, new InsetsListener() {
      @Override
      public void onPrepare(AnimationState animation) {
        calls.add("prepare");
        animations.add(animation);
      }

      @Override
      public void onStart(AnimationState animation, BoundsHolder bounds) {
        // Logs the bottom values of both bounds, so a change from 0 to 300 reads "start 0-300".
        calls.add("start " + bounds.lower.bottom + "-" + bounds.upper.bottom);
      }

      @Override
      public void onProgress(WindowInsetsCompat insets, AnimationState animation) {
        calls.add("progress " + insets.insets.getInsets(8).bottom);
      }

      @Override
      public void onEnd(AnimationState animation) {
        calls.add("end");
      }
    });
    return view;
  }

  private static WindowInsets ime(View view, int bottom) {
    // Copies the view's current root insets and replaces only the IME type, with just a bottom
    // value.
    return new WindowInsets.Builder(view.getRootWindowInsets())
        .setInsets(WindowInsets.Type.ime(), android.graphics.Insets.of(0, 0, 0, bottom)).build();
  }

  @Test
  public void growingImeInsetsAnimateFor160msAndEndWithTheNewInsets() {
    View view = laidOutView();
    // The 0 dispatch sets the starting insets, so the 300 dispatch below is the change under test.
    view.dispatchApplyWindowInsets(ime(view, 0));
    WindowInsets shown = ime(view, 300);
    view.dispatchApplyWindowInsets(shown);
    assertSame(shown, applied);
    assertEquals(8, animations.get(0).typeMask);
    assertEquals(160, animations.get(0).control.getDuration());
    // 500 ms is well past the 160 ms duration asserted above, so the animation has time to reach
    // onEnd.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals("prepare", calls.get(0));
    assertEquals("start 0-300", calls.get(1));
    // The number of progress entries depends on frame timing, so only the last one, just before
    // end, is pinned to the final 300.
    assertEquals("progress 300", calls.get(calls.size() - 2));
    assertEquals("end", calls.get(calls.size() - 1));
    assertEquals(new WindowInsetsCompat(shown), InsetsUtils.findListener(view).mDispachedInsets);
  }

  @Test
  public void equalInsetsAnimateNothing() {
    View view = laidOutView();
    WindowInsets same = ime(view, 0);
    view.dispatchApplyWindowInsets(same);
    // This is an equal but separate instance, so nothing is animated only if the insets are
    // compared by value, not by identity.
    view.dispatchApplyWindowInsets(ime(view, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertTrue(calls.isEmpty());
    assertEquals(same, applied);
  }

  @Test
  public void alphaFadesLinearlyAndTruncates() {
    ProgressHost host = new ProgressHost(Robolectric.buildActivity(Activity.class).setup().get());
    AlphaFadeAnimation fade = new AlphaFadeAnimation(host, 255, 0);
    fade.setInterpolator(new LinearInterpolator());
    fade.setDuration(1000);
    fade.setStartTime(0);
    // With a linear interpolator, a 1000 ms duration and a start at 0, time 500 is halfway: from
    // 255 to 0 that is 127.5, and the expected 127 is that value truncated.
    fade.getTransformation(500, new Transformation());
    assertEquals(127, host.indicator.paint.getAlpha());
  }
}
