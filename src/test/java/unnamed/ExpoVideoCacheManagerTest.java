/*
 * ExpoVideoCacheManager plays several roles here. It is a video cache manager with a per-context
 * cache directory and evictor, a download-job listener that posts notifications, a bitmap decoder
 * backed by a pool, and a bridge for cache tasks. To act as a download listener, its fields are
 * filled by hand: database holds the group id, preferences the job parameters, and evictor and
 * cache the notification titles. DownloadRegistry is static state shared by those callbacks, so it
 * is reset after every test.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import com.eko.UIDTDownloadJobService;
import com.facebook.react.bridge.ReactApplicationContext;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ExpoVideoCacheManagerTest {
  /**
   * Built by Robolectric so that posted notifications and the job-finished state can be read
   * through shadows.
   */
  private final UIDTDownloadJobService service = Robolectric.setupService(UIDTDownloadJobService.class);
  private final NotificationManager notifications = service.getSystemService(NotificationManager.class);

  @After
  public void clearDownloads() {
    // The registry is static, so jobs, finalized groups, the listener and the progress config
    // would otherwise leak into the next test.
    DownloadRegistry.activeJobs.clear();
    DownloadRegistry.finalizedGroups.clear();
    DownloadRegistry.listener = null;
    DownloadRegistry.config = new DownloadConfig();
  }

  /**
   * Writes 300 bytes and sets the last-modified time, which fixes eviction order. Two files make
   * 600 bytes against the 400-byte limit used below.
   */
  private static File cached(File dir, String name, long lastUsed) throws Exception {
    File file = new File(dir, name);
    Files.write(file.toPath(), new byte[300]);
    file.setLastModified(lastUsed);
    return file;
  }

  @Test
  public void managersOnOneContextShareTheCacheWhichResizesUnlessAPlayerIsActive() throws Exception {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    ExpoVideoCacheManager first = new ExpoVideoCacheManager(context);
    // Without an earlier resize, the evictor's limit is 1 GiB.
    assertEquals(1L << 30, ((CacheEvictor) first.evictor).maxBytes);
    File older = cached(first.getCacheDirectory(), "older", 1_000_000);
    File newer = cached(first.getCacheDirectory(), "newer", 2_000_000);
    VideoPlayers.active.add(this);
    // While any player is registered as active, resizing throws and nothing is evicted.
    assertThrows(CacheInUseException.class, () -> first.updateCacheSize(400));
    assertTrue(older.exists());
    VideoPlayers.active.remove(this);
    // With 600 bytes cached and a 400-byte limit, the file with the earlier timestamp is evicted,
    // leaving 300 bytes.
    first.updateCacheSize(400);
    assertFalse(older.exists());
    assertTrue(newer.exists());
    ((VideoCache) first.cache).release();
    // The first cache is released before a second manager opens the same context. The second sees
    // the same directory and a limit of 400, so the new size outlives the first manager.
    ExpoVideoCacheManager second = new ExpoVideoCacheManager(context);
    assertEquals(first.getCacheDirectory(), second.getCacheDirectory());
    assertEquals(400, ((CacheEvictor) second.evictor).maxBytes);
    ((VideoCache) second.cache).release();
    ((CacheDatabase) first.database).close();
    ((CacheDatabase) second.database).close();
    ((WeakReference<?>) first.context).clear();
    // Clearing the weak context reference makes every later directory lookup throw
    // ContextLostException.
    assertThrows(ContextLostException.class, first::getCacheDirectory);
  }

  /**
   * Registers a job under its task id, with the notification id derived from that task id, so the
   * listener's callbacks can find it.
   */
  private static JobState job(String taskId, String groupId) {
    JobState state = new JobState();
    state.groupId = groupId;
    state.notificationId = NotificationIds.idFor(taskId);
    DownloadRegistry.activeJobs.put(taskId, state);
    return state;
  }

  /**
   * Builds a listener whose metadata JSON travels in the job extras. "Saved" becomes the title of
   * the finished notification and "Downloads" the title of the group summary.
   */
  private ExpoVideoCacheManager listener(String groupId, String metadata) {
    PersistableBundle extras = new PersistableBundle();
    extras.putString("metadata", metadata);
    ExpoVideoCacheManager listener = new ExpoVideoCacheManager();
    listener.context = service;
    listener.database = groupId;
    listener.preferences = new JobParameters(null, "", 1, extras, new Bundle(), null, 0, false, false, true, null, null, null);
    listener.evictor = "Saved";
    listener.cache = "Downloads";
    return listener;
  }

  /**
   * Returns null when nothing is posted under that id, so tests can also check that a notification
   * was cancelled.
   */
  private CharSequence text(int id, String key) {
    Notification notification = shadowOf(notifications).getNotification(id);
    return notification == null ? null : notification.extras.getCharSequence(key);
  }

  @Test
  public void aJobsBeginProgressAndCompletionPostNotificationsAndFinishTheJob() {
    List<String> told = new ArrayList<>();
    // The proxy logs each listener callback and whether the job had already finished at that
    // moment.
    DownloadRegistry.listener = (DownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {DownloadListener.class}, (proxy, method, args) -> {
          told.add(method.getName() + (shadowOf(service).getIsJobFinished() ? " after finish" : ""));
          return null;
        });
    JobState state = job("t1", "g1");
    ExpoVideoCacheManager listener = listener("g1", "{\"fileName\":\"clip.mp4\"}");
    listener.onBegin("t1", 100, new LinkedHashMap<>());
    assertEquals("0%", text(state.notificationId, Notification.EXTRA_TEXT));
    listener.onProgress(40, "t1", 100);
    assertEquals("40%", text(state.notificationId, Notification.EXTRA_TEXT));
    // On completion the progress notification is cancelled and a finished one is posted, with the
    // file name from the metadata and a content intent. The job finishes without rescheduling, and
    // only then is the listener told.
    listener.onComplete("t1", new File(service.getFilesDir(), "t1.part").getPath(), 100, 100);
    // The finished notification uses the progress id plus 200000, so progress id 7 would give
    // 200007.
    int finished = state.notificationId + 200000;
    assertEquals("Saved", text(finished, Notification.EXTRA_TITLE));
    assertEquals("clip.mp4", text(finished, Notification.EXTRA_TEXT));
    assertNotNull(shadowOf(notifications).getNotification(finished).contentIntent);
    assertNull(shadowOf(notifications).getNotification(state.notificationId));
    assertTrue(shadowOf(service).getIsJobFinished());
    assertFalse(shadowOf(service).getIsRescheduleNeeded());
    assertEquals(Arrays.asList("onBegin", "onProgress", "onComplete after finish"), told);
  }

  @Test
  public void progressIsThrottledExceptForTheFirstPostAndCompletion() {
    // A 60-second interval means no ordinary update can pass during the test. Only the first post
    // and the 100% post go through.
    DownloadRegistry.config.progressIntervalMs = 60_000;
    JobState state = job("t2", "");
    ExpoVideoCacheManager listener = listener("", "{}");
    listener.onProgress(10, "t2", 100);
    listener.onProgress(50, "t2", 100);
    // The 50% update came within the interval and was dropped.
    assertEquals("10%", text(state.notificationId, Notification.EXTRA_TEXT));
    listener.onProgress(100, "t2", 100);
    assertEquals("100%", text(state.notificationId, Notification.EXTRA_TEXT));
  }

  @Test
  public void theLastJobOfAGroupCancelsItsSummary() {
    job("a", "g");
    job("b", "g");
    // While b is still active, completing a posts a group summary titled "Downloads".
    listener("g", "{}").onComplete("a", "/data/a.bin", 1, 1);
    int summary = NotificationIds.idFor("summary:g");
    assertEquals("Downloads", text(summary, Notification.EXTRA_TITLE));
    // b is the group's last job, so completing it cancels the summary and marks the group
    // finalized.
    listener("g", "{}").onComplete("b", "/data/b.bin", 1, 1);
    assertNull(shadowOf(notifications).getNotification(summary));
    assertTrue(DownloadRegistry.finalizedGroups.contains("g"));
  }

  /**
   * A 4×3 red PNG, plus a pooled bitmap of the same size and config for the decoder to reuse.
   */
  private final byte[] png = png();
  private final BitmapPool pool = new BitmapPool();
  private final Bitmap pooled = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
  private final ExpoVideoCacheManager decoder =
      new ExpoVideoCacheManager(new BufferPool(), new DecodeSettings(), pool, new BitmapSizeFunction());

  private static byte[] png() {
    Bitmap source = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
    source.eraseColor(Color.RED);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    source.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  /**
   * Puts the pooled bitmap into the pool before reading the PNG's bounds, so decoding can take it.
   */
  private BitmapFactory.Options boundsOfPngWithBitmapPooled() {
    pool.release(pooled);
    return decoder.createDecodeOptions(1, new ByteArrayInputStream(png), Bitmap.Config.ARGB_8888);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aPngDecodesIntoAPooledBitmap() {
    BitmapFactory.Options options = boundsOfPngWithBitmapPooled();
    assertEquals(4, options.outWidth);
    // Decoding reuses the pooled instance rather than allocating, and the pixels it receives are
    // the PNG's red.
    Bitmap decoded = decoder.decodeWithPool(new ByteArrayInputStream(png), options, null);
    assertSame(pooled, decoded);
    assertEquals(Color.RED, decoded.getPixel(2, 1));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aFailedDecodeReturnsThePooledBitmap() {
    BitmapFactory.Options options = boundsOfPngWithBitmapPooled();
    // An empty stream fails to decode, so the result is null and the pooled bitmap goes back to
    // the pool. 48 is 4 × 3 pixels × 4 bytes for ARGB_8888.
    assertNull(decoder.decodeWithPool(new ByteArrayInputStream(new byte[0]), options, null));
    assertSame(pooled, pool.get(48));
  }

  @Test
  public void theVisitorFilesANestedElementWithItsCollector() {
    List<Object> results = new ArrayList<>();
    // The root collector adds its finished element to results when it is initialized.
    ValueCollector root = new ValueCollector(new ClassRef("Outer"), results);
    // The nested visitor builds an Inner element, stored in the outer element under "inner" as a
    // WrappedValue.
    ValueVisitor nested = root.wrapWith(new ClassRef("Inner"), new ValueName("inner"));
    nested.onOpen(new ValueName("n"), 3);
    // An enum entry is stored as a Pair of its class ref and its entry name.
    nested.onTransfer(new ValueName("e"), new ClassRef("Mode"), new ValueName("FAST"));
    nested.createReader(new ValueName("list")).values.add("x");
    // The nested visitor is initialized before the root, so the inner element is complete when the
    // outer one is filed.
    nested.initialize();
    root.initialize();
    ElementValue inner = ((WrappedValue) ((ElementValue) results.get(0)).values.get(new ValueName("inner"))).element;
    assertEquals("Inner", inner.classRef.name);
    assertEquals(3, inner.values.get(new ValueName("n")));
    assertEquals("FAST", ((ValueName) ((Pair<?, ?>) inner.values.get(new ValueName("e"))).getSecond()).name);
    assertEquals(Arrays.asList("x"), inner.values.get(new ValueName("list")));
  }

  @Test
  public void runCacheTaskReturnsOnceTheSessionCallbackCompletes() throws Exception {
    // runCacheTask stores the session's result in the ItemList's EntryStore under an EntryKey of
    // the list and the session key.
    ItemList list = new ItemList(new ArrayList<>());
    EntryStore store = new EntryStore();
    list.store = store;
    ExpoVideoCacheManager manager = new ExpoVideoCacheManager();
    manager.context = list;
    CacheTask task = new CacheTask(new CacheTask.Session() {
      @Override
      public Object key() {
        return "k";
      }

      @Override
      public void execute(SessionCallback callback) {
        // The callback arrives on another thread, so runBlocking must suspend until the result is
        // in before the store is checked.
        new Thread(() -> callback.onResult("value")).start();
      }
    });
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
        ExpoVideoCacheManager.runCacheTask(manager, task, continuation));
    assertEquals("value", store.entries.get(new EntryKey(list, "k")).value);
  }
}
