/*
 * isValid only tests anchor for null, so a scope is invalidated by setting anchor to null. flags
 * and updateBlock are plain mutable fields with no checks.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * The scope of a restartable group. anchor marks the group's place; a scope whose group is gone
 * has no anchor and is no longer valid. updateBlock, given a composer and changed flags, runs the
 * group again.
 */
public final class RestartScope {
  public int flags;
  public Object anchor;
  public Function2 updateBlock;

  public RestartScope(Object anchor) {
    this.anchor = anchor;
  }

  public final boolean isValid() {
    return anchor != null;
  }
}
