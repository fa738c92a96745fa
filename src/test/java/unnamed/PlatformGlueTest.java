/*
 * Tests small adapters between app code and Android or Play services. These are a binder proxy for
 * the install referrer run against a local Binder, a connectivity loader that reports through a
 * callback, a wrapper that shuts down an executor, a car-connection receiver task backed by a fake
 * content provider, a media-scan listener, an activity starter, a LogBox task that picks an action
 * by code, and a step machine that suspends and is later resumed through a continuation. Service
 * callbacks are driven by hand because Robolectric does not run the real services.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import com.facebook.react.devsupport.LogBoxModule;
import com.google.android.gms.common.api.GoogleApiActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformGlueTest {
  private final Application app = RuntimeEnvironment.getApplication();

  // The referrer service's side: answers transaction 1 as the argument's "reply" asks.
  private static Bundle askReferrer(String reply) throws Exception {
    // A local Binder plays the remote service. A transaction sent through it runs onTransact in
    // the same process.
    Binder service = new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel out, int flags) {
        // enforceInterface throws SecurityException if the proxy wrote a different interface
        // token.
        data.enforceInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        // The argument arrives as a presence int followed by the bundle, where 0 means null.
        Bundle arg = data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
        String what = arg.getString("reply");
        if (what.equals("error")) {
          // writeException makes the caller's readException rethrow this SecurityException with
          // its message.
          out.writeException(new SecurityException("not allowed"));
          return true;
        }
        out.writeNoException();
        // The reply holds a presence int and then the bundle only for "bundle". "none" writes 0,
        // so the proxy returns null.
        out.writeInt(what.equals("none") ? 0 : 1);
        if (what.equals("bundle")) {
          Bundle result = new Bundle();
          result.putString("install_referrer", "utm_source=test");
          result.writeToParcel(out, 0);
        }
        return true;
      }
    };
    Bundle arg = new Bundle();
    arg.putString("reply", reply);
    return new InstallReferrerProxy(service).getInstallReferrer(arg);
  }

  @Test
  public void referrerReturnsTheReplyBundleOrNull() throws Exception {
    assertEquals("utm_source=test", askReferrer("bundle").getString("install_referrer"));
    assertNull(askReferrer("none"));
  }

  @Test
  public void referrerRethrowsTheRemoteException() throws Exception {
    try {
      askReferrer("error");
      fail();
    } catch (SecurityException e) {
      assertEquals("not allowed", e.getMessage());
    }
  }

  @Test
  public void connectivityLoadsTheManagerInTheBackground() throws Exception {
    CompletableFuture<Object> loaded = new CompletableFuture<>();
    // initialize loads on another thread and reports through the callback. The future carries the
    // result to the test thread, whose get waits up to 5 seconds.
    new ConnectivityHolder(app).initialize(new LoaderCallback() {
      @Override
      public void onLoaded(LoadedMetadata metadata) {
        loaded.complete(metadata.value);
      }

      @Override
      public void onFailed(Throwable error) {
        loaded.completeExceptionally(error);
      }
    });
    // The loaded value must be the same ConnectivityManager instance the application returns.
    assertSame(app.getSystemService(ConnectivityManager.class), loaded.get(5, TimeUnit.SECONDS));
  }

  @Test
  public void poolShutsDownEvenWhenTheDelegateThrows() {
    // A pool with no core threads and at most one, so its shutdown state is the only thing
    // checked.
    ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    LoaderCallback throwing = new LoaderCallback() {
      @Override
      public void onLoaded(LoadedMetadata metadata) {
        throw new IllegalStateException("delegate");
      }

      @Override
      public void onFailed(Throwable error) {}
    };
    try {
      // The delegate's exception must still reach the caller, and the pool must already be shut
      // down when it does.
      new ShutdownOnCompleteCallback(throwing, pool).onLoaded(new LoadedMetadata(null));
      fail();
    } catch (IllegalStateException expected) {
      assertTrue(pool.isShutdown());
    }
  }

  // The car host's connection provider, reporting state 1.
  public static class CarProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    /**
     * Ignores all query arguments, so any projection or selection gets the same single row.
     */
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"CarConnectionState"});
      cursor.addRow(new Object[] {1});
      return cursor;
    }
    @Override public String getType(Uri u) { return null; }
    @Override public Uri insert(Uri u, ContentValues v) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void receiverTaskRegistersChecksAndUnregisters() {
    // Registers the provider under the authority ConnectionMonitor queries for the connection
    // state.
    Robolectric.setupContentProvider(CarProvider.class, "androidx.car.app.connection");
    ConnectionMonitor monitor = new ConnectionMonitor(app);
    // Mode 1 registers the update receiver and reads the provider's state into monitor.state. Mode
    // 0 unregisters the receiver.
    new ReceiverTask(monitor, 1).run();
    assertEquals(1, monitor.state);
    assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("androidx.car.app.connection.action.CAR_CONNECTION_UPDATED")));
    new ReceiverTask(monitor, 0).run();
    assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("androidx.car.app.connection.action.CAR_CONNECTION_UPDATED")));
  }

  @Test
  public void scanCompletionCompletesTheRequestPath() {
    List<String> completed = new ArrayList<>();
    MediaScanListener listener = new MediaScanListener(new ScanHandler() {
      @Override
      public void complete(String path) {
        completed.add(path);
      }
    }, new ScanRequest("/sdcard/Movies/a.mp4"));
    MediaScannerConnection.scanFile(app, new String[] {"/sdcard/Movies/a.mp4"}, null, listener);
    // Robolectric's connection only records the scan; the scanner calls back like this when done.
    listener.onScanCompleted("/sdcard/Movies/a.mp4", Uri.parse("content://media/external/video/media/1"));
    assertEquals(List.of("/sdcard/Movies/a.mp4"), completed);
  }

  @Test
  public void starterStartsForResultWithCode2() {
    GoogleApiActivity activity = Robolectric.buildActivity(GoogleApiActivity.class).setup().get();
    // With a null intent, start launches nothing.
    new ActivityStarter(null, activity).start();
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    Intent intent = new Intent("resolve");
    new ActivityStarter(intent, activity).start();
    // The resolution intent is started for a result with request code 2.
    assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
  }

  @Test
  public void logBoxTaskRunsTheChosenAction() {
    LogBoxModule module = new LogBoxModule();
    // Code 1 sets shown, code 0 clears shown and leaves created set, and code 2 clears created.
    new LogBoxTask(module, 1).run();
    assertTrue(module.shown);
    new LogBoxTask(module, 0).run();
    assertFalse(module.shown);
    assertTrue(module.created);
    new LogBoxTask(module, 2).run();
    assertFalse(module.created);
  }

  @Test
  public void resumedFrameReentersTheStepsAndCompletes() {
    List<Object> saved = new ArrayList<>();
    ContinuationHandle[] waiting = new ContinuationHandle[1];
    TaskStore store = new TaskStore() {
      @Override
      public Object load(TaskEntry entry, ContinuationHandle continuation) {
        waiting[0] = continuation;
        return TaskSteps.SUSPENDED;
      }

      @Override
      public void save(TaskEntry entry, Object value) {
        saved.add(value);
      }
    };
    CompletableFuture<Object> done = new CompletableFuture<>();
    // execute stops at the suspended load and returns SUSPENDED, so done stays incomplete.
    assertSame(TaskSteps.SUSPENDED, TaskSteps.execute(store, new TaskEntry(), done::complete));
    // Resuming re-enters the steps with "loaded", which is saved once and then completes done.
    waiting[0].resumeWith("loaded");
    assertEquals("loaded", done.getNow(null));
    assertEquals(List.of("loaded"), saved);
  }
}
