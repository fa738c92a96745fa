// Stand-in for React Native's ReactContext: the Android context the host hands to its modules.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactContext extends ContextWrapper {
  public ReactContext(Context base) {
    super(base);
  }
}
