/*
 * Watches window-inset changes on a view and, when some inset types grow or shrink, animates those
 * types with a 0 to 1 ValueAnimator. lastInsets holds the insets from the previous call. Each call
 * compares the new insets with it per type, picks an interpolator and a duration, prepares the
 * animation, posts it, and then stores the new insets as the baseline. On every path the platform
 * insets are still forwarded to the view through InsetsUtils.forwardToView.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.Interpolator;

import java.util.Objects;

public final class InsetsAnimationListener implements View.OnApplyWindowInsetsListener {
    public final InsetsListener listener;
    /**
     * The baseline for detecting which types changed. It is null until root insets are known.
     */
    public WindowInsetsCompat lastInsets;

    public InsetsAnimationListener(View view, InsetsListener insetsListener) {
        this.listener = insetsListener;
        WindowInsetsCompat windowInsetsCompat = WindowInsetsHelper.getRootInsets(view);
        WindowInsetsCompat windowInsetsCompat1 = null;
        // Stays null when the view has no root insets yet. onApplyWindowInsets then tries the root
        // again, or else takes the first insets it receives.
        if (windowInsetsCompat != null) {
            // Copies the insets through the builder for this Android version.
            int sdk = Build.VERSION.SDK_INT;
            windowInsetsCompat1 = (sdk >= 36 ? new InsetsBuilder36(windowInsetsCompat)
                    : sdk >= 35 ? new InsetsBuilder35(windowInsetsCompat)
                    : sdk >= 34 ? new InsetsBuilder34(windowInsetsCompat)
                    : sdk >= 31 ? new InsetsBuilder31(windowInsetsCompat)
                    : sdk >= 30 ? new InsetsBuilder30(windowInsetsCompat)
                    : sdk >= 29 ? new InsetsBuilder29(windowInsetsCompat)
                    : new InsetsBuilder20(windowInsetsCompat)).build();
        }
        this.lastInsets = windowInsetsCompat1;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // Check if view is laid out. If not, just dispatch insets.
        if (!view.isLaidOut()) {
            this.lastInsets = WindowInsetsCompat.wrap(view, windowInsets);
            return InsetsUtils.forwardToView(view, windowInsets);
        }

        WindowInsetsCompat currentInsets = WindowInsetsCompat.wrap(view, windowInsets);
        InsetsCompat insetsConv = currentInsets.insets;

        if (this.lastInsets == null) {
            this.lastInsets = WindowInsetsHelper.getRootInsets(view);
        }

        // With no earlier insets to compare against, the current ones become the baseline without
        // any animation.
        if (this.lastInsets == null) {
            this.lastInsets = currentInsets;
            return InsetsUtils.forwardToView(view, windowInsets);
        }

        InsetsListener insetsListener = InsetsUtils.findListener(view);
        // If the view's InsetsListener has already dispatched exactly these insets, they are
        // forwarded without starting another animation.
        if (insetsListener != null && Objects.equals(insetsListener.mDispachedInsets, currentInsets)) {
            return InsetsUtils.forwardToView(view, windowInsets);
        }

        int[] showTypes = new int[1];
        int[] hideTypes = new int[1];
        WindowInsetsCompat lastInsets = this.lastInsets;

        // Walks the ten single-bit type masks 1, 2, 4 up to 512. A type is showing if some side
        // grew and none shrank, and hiding in the reverse case; a type whose sides moved both ways
        // is left out. Example: bottom going from 0 to 300 with the other sides unchanged puts
        // that bit in showTypes.
        for (int i = 1; i <= 512; i <<= 1) {
            Insets currentPadding = insetsConv.getInsets(i);
            Insets lastPadding = lastInsets.insets.getInsets(i);
            boolean grew = currentPadding.left > lastPadding.left || currentPadding.top > lastPadding.top || currentPadding.right > lastPadding.right || currentPadding.bottom > lastPadding.bottom;
            boolean shrank = lastPadding.left > currentPadding.left || lastPadding.top > currentPadding.top || lastPadding.right > currentPadding.right || lastPadding.bottom > currentPadding.bottom;

            if (grew != shrank) {
                if (grew) {
                    showTypes[0] = showTypes[0] | i;
                } else {
                    hideTypes[0] = hideTypes[0] | i;
                }
            }
        }

        int showingTypes = showTypes[0];
        int hidingTypes = hideTypes[0];
        int allAnimatingTypes = showingTypes | hidingTypes;

        if (allAnimatingTypes == 0) {
            this.lastInsets = currentInsets;
            return InsetsUtils.forwardToView(view, windowInsets);
        }

        WindowInsetsCompat prevInsets = this.lastInsets;
        Interpolator interpolator = null;

        // Bit 8 is checked first and selects the IME curves, then the bits in 0x207 select the
        // system curves. For any other types the interpolator stays null.
        if ((showingTypes & 8) != 0) {
            interpolator = InsetsUtils.IME_SHOW_INTERPOLATOR;
        } else if ((hidingTypes & 8) != 0) {
            interpolator = InsetsUtils.IME_HIDE_INTERPOLATOR;
        } else if ((showingTypes & 0x207) != 0) {
            interpolator = InsetsUtils.SYSTEM_SHOW_INTERPOLATOR;
        } else if ((hidingTypes & 0x207) != 0) {
            interpolator = InsetsUtils.SYSTEM_HIDE_INTERPOLATOR;
        }

        // 160 ms whenever bit 8 is among the animating types, otherwise 250 ms.
        long duration = (allAnimatingTypes & 8) != 0 ? 160L : 250L;

        AnimationState animState = new AnimationState(allAnimatingTypes, interpolator, duration);
        animState.control.setFraction(0.0f);

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(animState.control.getDuration());

        Insets currentAnimatingInsets = currentInsets.insets.getInsets(allAnimatingTypes);
        Insets prevAnimatingInsets = prevInsets.insets.getInsets(allAnimatingTypes);
        
        // Each side takes its smaller value for the start and its larger value for the end, so the
        // bounds run from collapsed to expanded whichever way the change went. Example: bottom 300
        // before and 0 now gives start 0 and end 300.
        Insets startInsets = Insets.of(Math.min(currentAnimatingInsets.left, prevAnimatingInsets.left), Math.min(currentAnimatingInsets.top, prevAnimatingInsets.top), Math.min(currentAnimatingInsets.right, prevAnimatingInsets.right), Math.min(currentAnimatingInsets.bottom, prevAnimatingInsets.bottom));
        Insets endInsets = Insets.of(Math.max(currentAnimatingInsets.left, prevAnimatingInsets.left), Math.max(currentAnimatingInsets.top, prevAnimatingInsets.top), Math.max(currentAnimatingInsets.right, prevAnimatingInsets.right), Math.max(currentAnimatingInsets.bottom, prevAnimatingInsets.bottom));
        
        BoundsHolder bounds = new BoundsHolder(startInsets, endInsets);

        InsetsUtils.dispatchPrepare(view, animState, currentInsets, false);

        animator.addUpdateListener(new UpdateListener(animState, currentInsets, prevInsets, allAnimatingTypes, view));
        animator.addListener(new AnimatorAdapter(2, view, animState));

        // The animator and bounds are handed to a runnable posted to the view rather than used
        // here, and prepare has already been dispatched by this point.
        ViewUtils.post(view, new AnimationRunnable(view, animState, bounds, animator, 3, false));

        // The baseline advances at once, so a further change during the animation is measured from
        // these insets.
        this.lastInsets = currentInsets;
        return InsetsUtils.forwardToView(view, windowInsets);
    }
}
