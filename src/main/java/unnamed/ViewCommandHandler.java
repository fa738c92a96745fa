/*
 * Applies properties and string-identified commands with ReadableArray arguments to views, reached
 * either through a View or through a ViewCommandContext.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;

public interface ViewCommandHandler {
  void setViewProperty(View view, String commandId, Object value);

  void dispatchCommand(ViewCommandContext context, String commandId, ReadableArray args);

  void dispatchViewCommand(View view, String commandId, ReadableArray args);
}
