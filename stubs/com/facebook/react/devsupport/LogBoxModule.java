// Stand-in for React Native's LogBoxModule: a (shown or hidden) LogBox surface for the app's logs.
package com.facebook.react.devsupport;

public class LogBoxModule {
  public boolean created;
  public boolean shown;

  // Shows the surface, creating it first if needed.
  public static void a(LogBoxModule module) {
    module.created = true;
    module.shown = true;
  }

  // Hides the surface.
  public static void b(LogBoxModule module) {
    module.shown = false;
  }

  // Destroys the surface.
  public static void c(LogBoxModule module) {
    module.shown = false;
    module.created = false;
  }
}
