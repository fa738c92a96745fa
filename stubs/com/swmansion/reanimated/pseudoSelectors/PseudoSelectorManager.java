// Stand-in for Reanimated's PseudoSelectorManager: applies a view's pseudo-selector styles.
package com.swmansion.reanimated.pseudoSelectors;

import android.view.View;

import java.util.Map;

public class PseudoSelectorManager {
  public Map lastStyles;
  public View lastView;

  // Records the styles applied to the view.
  public static void g(Map styles, View view, PseudoSelectorManager manager, View parent) {
    manager.lastStyles = styles;
    manager.lastView = view;
  }
}
