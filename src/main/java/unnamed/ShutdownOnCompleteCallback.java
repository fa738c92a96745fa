/*
 * Wraps a loader callback so that the executor is shut down after whichever completion callback
 * runs, on success or on failure. The shutdown sits in a finally block, so it happens even when
 * the delegate throws, and the delegate's exception still propagates to the caller.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShutdownOnCompleteCallback extends LoaderCallback {
  public final LoaderCallback delegate;
  public final ThreadPoolExecutor executor;

  public ShutdownOnCompleteCallback(LoaderCallback delegate, ThreadPoolExecutor executor) {
    this.delegate = delegate;
    this.executor = executor;
  }

  @Override
  public final void onFailed(Throwable error) {
    try {
      delegate.onFailed(error);
    } finally {
      executor.shutdown();
    }
  }

  @Override
  public final void onLoaded(LoadedMetadata metadata) {
    try {
      delegate.onLoaded(metadata);
    } finally {
      executor.shutdown();
    }
  }
}
