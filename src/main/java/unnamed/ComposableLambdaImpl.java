/*
 * Composable lambda wrapper that runs its block inside a group opened with key, and records the
 * reading restart scope when tracked. After the block ends, it stores itself, or a restart object
 * that captures the arguments, in the scope that endRestartScope returns, so the block can run
 * again later. The Function2 and boxed-argument overrides unwrap the composer and the flag
 * integer, then forward to invokeSingle, invokeDouble or invokeFloat. All of these share the same
 * order: start group, track, build flags, call block, end scope.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.TypeIntrinsics;

/**
 * Wraps a composable block so that it restarts with the same arguments and records the scopes that
 * read it when tracking is on.
 */
public final class ComposableLambdaImpl implements Function2, ComposableFn3, ComposableFn4, ComposableFn5, ComposableFn6, ComposableFn7, ContentSource, ComposableFn9, ComposableFn10, ComposableFn11, ComposableFn12, ComposableFn13, ComposableFn14, ComposableFn15, ComposableFn16, ComposableFn17, ComposableFn18, ComposableFn19, ComposableFn20 {
  /**
   * Group key passed to startGroup on every invocation.
   */
  public final int key;

  public final boolean tracked;
  /**
   * The primary scope recorded by trackScope; further scopes that cannot replace it go into
   * scopes.
   */
  public RestartScope scope;



  /**
   * Extra restart scopes, created lazily the first time a scope cannot take the place of scope.
   */
  public ArrayList scopes;

  public ContentBase block;

  public ComposableLambdaImpl(int key, boolean tracked, ContentBase block) {

    this.key = key;

    this.tracked = tracked;

    this.block = block;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    ComposeSession composer = (ComposeSession) composerArg;
    int changed = ((Number) changedArg).intValue();

      composer.startGroup(this.key);
      trackScope(composer);
      // The caller's changed bits are ORed with a marker from ChangedFlags.encode. The marker uses
      // 2 when composer.changed(this) is true and 1 otherwise. Its second argument is 0 for this
      // no-parameter form; the other paths pass 1, 2 and 3.
      int flags = changed
              | (composer.changed(this)
              ? ChangedFlags.encode(2, 0)
              : ChangedFlags.encode(1, 0));
      ContentBase contentBase = this.block;
      TypeIntrinsics.beforeCheckcastToFunctionOfArity(contentBase, 2);
      Object result = ((Function2) contentBase).invoke(composer, flags);
      // endRestartScope returns the scope to rerun later, or null when none is needed; this form
      // captures no arguments, so the lambda itself is stored.
      RestartScope restartScope = composer.endRestartScope();
      if (restartScope != null) {
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(this, 2);
        restartScope.updateBlock = this;
      }
      return result;

  }

  /**
   * Does nothing unless tracked is true. Sets the lowest bit of the current scope's flags. The
   * current scope becomes scope when scope is unset, invalid, the same object, or shares its
   * anchor. Otherwise it takes the first slot in scopes that is null, invalid, identical or has
   * the same anchor, and is appended when no such slot exists.
   */
  public final void trackScope(ComposeSession composer) {
    if(!this.tracked) return;
    RestartScope current = composer.currentScope();
    if(current != null){
      current.flags |= 1;
      RestartScope previous = this.scope;
      if (previous == null || !previous.isValid() || previous == current || Objects.equals(previous.anchor, current.anchor)) {
        this.scope = current;
      } else {
        ArrayList arrayList = this.scopes;
        int size;
        if (arrayList == null) {
          arrayList = new ArrayList();
          this.scopes = arrayList;
          arrayList.add(current);
        } else {
          size = arrayList.size();
          int i = 0;
          while (true) {
            if (i >= size) {
              arrayList.add(current);
              break;
            }
            RestartScope candidate = (RestartScope) arrayList.get(i);
            // Reuse a slot whose scope is gone, invalid or the same as the current one.
            if (candidate == null || !candidate.isValid() || candidate == current || Objects.equals(candidate.anchor, current.anchor)) {
              break;
            }
            i++;
          }
          // A reusable slot found by the loop is overwritten here. After an append, i equals the
          // old size, which is now the last index, so set just rewrites the element that was
          // added.
          arrayList.set(i, current);
        }
      }
    }
  }
  public final Object invokeSingle(Object param, ComposeSession composer, int changed) {
    composer.startGroup(this.key);
    trackScope(composer);
    int flags = (composer.changed(this) ? ChangedFlags.encode(2, 1) : ChangedFlags.encode(1, 1)) | changed;
    ContentBase content = this.block;
    TypeIntrinsics.beforeCheckcastToFunctionOfArity(content, 3);
    Object result = ((ComposableFn3) content).invokeWith(param, composer, flags);
    RestartScope scopeUpdateScope = composer.endRestartScope();
    if (scopeUpdateScope != null) {
      // The restart object captures param and the caller's original changed bits, not the combined
      // flags, so a rerun begins from the same input.
      scopeUpdateScope.updateBlock = new SingleRestart(this, param, changed, 0);
    }
    return result;
  }

  public final Object invokeDouble(Object first, Object second, ComposeSession composer, int changed) {
    composer.startGroup(this.key);
    trackScope(composer);
    int flags = (composer.changed(this) ? ChangedFlags.encode(2, 2) : ChangedFlags.encode(1, 2)) | changed;
    ContentBase content = this.block;
    TypeIntrinsics.beforeCheckcastToFunctionOfArity(content, 4);
    Object result = ((ComposableFn4) content).invokePair(first, second, composer, flags);
    RestartScope scopeUpdateScope = composer.endRestartScope();
    if (scopeUpdateScope != null) {
      scopeUpdateScope.updateBlock = new PairRestart(this, first, second, changed, 1);
    }
    return result;

  }

  public final Object invokeFloat(Float value, Object first, Object second, ComposeSession composer, int changed){
    composer.startGroup(this.key);
    trackScope(composer);
    int flags = (composer.changed(this) ? ChangedFlags.encode(2, 3) : ChangedFlags.encode(1, 3)) | changed;
    ContentBase content = this.block;
    TypeIntrinsics.beforeCheckcastToFunctionOfArity(content, 5);
    Object result = ((ComposableFn5) content).invoke(value, first, second, composer, flags);
    RestartScope scopeUpdateScope = composer.endRestartScope();
    if (scopeUpdateScope != null) {
      scopeUpdateScope.updateBlock = new RecomposeLambda(this, value, first, second, changed);
    }
    return result;

  }

  @Override
  public final Object invokeWith(Object param, Object composer, Object changed) {
    ComposeSession session = (ComposeSession)composer;
    int flags = ((Number)changed).intValue();
    return invokeSingle(param, session, flags);
  }

  @Override
  public final Object invokePair(Object first, Object second, Object composer, Object changed) {
    ComposeSession session = (ComposeSession)composer;
    int flags = ((Number)changed).intValue();
    return invokeDouble(first,second,session,flags);
  }

  @Override
  public final Object invoke(Float value, Object first, Object second, Object composer, Object changed) {
    ComposeSession session = (ComposeSession)composer;
    int flags = ((Number)changed).intValue();
    return invokeFloat(value,first,second,
            session,flags);
  }
}
