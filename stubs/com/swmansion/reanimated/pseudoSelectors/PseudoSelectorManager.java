// Stand-in for an animation library's PseudoSelectorManager, which applies a view's pseudo-selector
// styles; nothing in this program gives it styles to apply.
package com.swmansion.reanimated.pseudoSelectors;

import android.view.View;

import java.util.Map;

public class PseudoSelectorManager {
  public static void g(Map styles, View view, PseudoSelectorManager manager, View parent) {
  }
}
