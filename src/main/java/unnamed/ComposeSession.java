/*
 * Keeps open restart scopes as a stack, innermost last, and remembers one value per scope anchor
 * so changed can tell a repeated value from a new one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * The composer a composable block runs in. Each group opens a restart scope anchored at the
 * group's key; changed compares a value with the one last given in a group of the same key.
 */
public class ComposeSession {
  public final ArrayList<RestartScope> open = new ArrayList<>();
  public final HashMap<Object, Object> values = new HashMap<>();

  public final void startGroup(int key) {
    open.add(new RestartScope(key));
  }

  /**
   * True the first time an anchor is seen or when the value differs by equals; e.g. changed(1)
   * then changed(1) under one anchor gives true, then false, and the value is stored either way.
   */
  public final boolean changed(Object value) {
    Object key = currentScope().anchor;
    boolean known = values.containsKey(key);
    Object previous = values.put(key, value);
    return !known || !Objects.equals(previous, value);
  }

  public final RestartScope currentScope() {
    return open.isEmpty() ? null : open.get(open.size() - 1);
  }

  /**
   * Pops the innermost scope, so each startGroup needs a matching call; on an empty stack remove
   * throws.
   */
  public final RestartScope endRestartScope() {
    return open.remove(open.size() - 1);
  }
}
