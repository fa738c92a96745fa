package unnamed;

public final class Checks {
  // Throws IllegalStateException when value is false.
  public static void check(boolean value) {
    if (!value) {
      throw new IllegalStateException("Check failed.");
    }
  }
}
