/*
 * Tests task classes run through DispatchTask, whose int argument picks the kind of work. Kind 0
 * applies a track update: it renames a track in the source state, builds a new URI for it and
 * moves the URI's handler and records over. Kind 4 passes a status to a player's listeners. A
 * queue-building task collects artwork futures for every item before it fills the target queue.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionKindsTest {
  @Test
  public void trackSourcesAreClonedUnderTheNewNameAndStatusReachesListeners() {
    Uri original = Uri.parse("http://127.0.0.1/a");
    Source source = new Source("k");
    // The source maps track "a" to the original URI, and the parent manager holds a handler for
    // that URI.
    source.uris.put("a", original);
    TrackState state = new TrackState();
    state.ready = true;
    state.available.add("a");
    state.sources.add(source);
    state.primaryGroup.put("a", Collections.singletonList(original));
    ManagerState manager = new ManagerState();
    UriHandler handler = new UriHandler(source, "context");
    manager.handlers.put(original, handler);
    state.parent = new Controller(manager);
    Entries entries = new Entries();
    // An entry that turns track "a" into "b" and whose info carries the path segment "v2".
    entries.add(new TrackEntry("a", new EntryInfo(new ParamMap(), "v2"), "b"));
    SourceCallback callback = new SourceCallback(new SourceHolder(new Controller(state)));
    new DispatchTask(callback, 0, new TrackUpdate(entries, "next")).run();
    Uri built = Uri.parse("http://127.0.0.1/a/v2");
    assertTrue(state.available.contains("b"));
    assertEquals(Collections.singletonList(built), state.primaryGroup.get("b"));
    assertEquals(built, source.uris.get("b"));
    // The existing handler object is registered again under the new URI, and its record lists only
    // key "b".
    assertSame(handler, manager.handlers.get(built));
    assertEquals(Collections.singleton("b"), ((UriRecord) handler.records.get(built)).keys);
    assertEquals("next", state.currentValue);
    // The refresh position is expected to be Long.MIN_VALUE + 1.
    assertEquals(-9223372036854775807L, state.refreshPosition);

    // Kind 4: a listener already reads the new status from the player.
    Player player = new Player(new ListenerDispatcher(Thread.currentThread()), null);
    ArrayList<Object> seen = new ArrayList<>();
    // Each notification records both the value passed in and player.status read at that moment.
    player.listeners.addListener((Observer) value -> seen.add(Arrays.asList(value, player.status)));
    Status status = new Status(1.5f);
    new DispatchTask(new Wrapper(new Session(player)), 4, status).run();
    // The listener runs before run returns, and both entries equal the new status, so
    // player.status is set before listeners are told.
    assertEquals(Collections.singletonList(Arrays.asList(status, status)), seen);
  }

  @Test
  public void aQueueOfThreeItemsGetsIdsByIndexAndDescriptionsFromTheMetadata() {
    ItemMetadata plain = new ItemMetadata();
    plain.artist = "Artist";
    plain.albumTitle = "Album";
    ItemMetadata shown = new ItemMetadata();
    shown.title = "Title";
    shown.displayTitle = "Shown";
    ItemMetadata folder = new ItemMetadata();
    folder.title = "Folder";
    folder.folderType = 2;
    ArrayList<QueueItem> items = new ArrayList<>(Arrays.asList(
        new QueueItem("one", plain, null), new QueueItem("two", shown, null), new QueueItem("", folder, null)));
    ResultFuture loaded = new ResultFuture();
    Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    loaded.set(bitmap);
    ResultFuture failed = new ResultFuture();
    failed.setException(new RuntimeException("no art"));
    // One future per item: null for the first, a loaded bitmap for the second and a failed load
    // for the third.
    ArrayList<ResultFuture> futures = new ArrayList<>(Arrays.asList(null, loaded, failed));
    QueueTarget target = new QueueTarget();
    AtomicInteger done = new AtomicInteger();
    WifiTaskRunnable task = new WifiTaskRunnable(new ResultCollector(target), done, items, futures, 5);
    task.run();
    // The task builds nothing until it has run once per item. Only the third run, matching the
    // three items, fills the queue.
    task.run();
    assertTrue(target.queue.isEmpty());
    task.run();

    assertEquals(3, target.queue.size());
    // Queue ids are the item indexes 0, 1 and 2.
    for (int i = 0; i < 3; i++) assertEquals(i, ((QueueEntry) target.queue.get(i)).queueId);
    ItemDescription first = ((QueueEntry) target.queue.get(0)).description;
    // With no title, the artist becomes the title and the album title the subtitle.
    assertEquals(Arrays.asList("one", "Artist", "Album", null),
        Arrays.asList(first.mediaId, first.title, first.subtitle, first.description));
    assertNull(first.extras);
    ItemDescription second = ((QueueEntry) target.queue.get(1)).description;
    assertEquals("Shown", second.title);
    // displayTitle is shown as the title, and the plain title is kept in extras under the media3
    // key.
    assertEquals("Title", second.extras.getCharSequence("androidx.media3.mediadescriptioncompat.title"));
    // Only the loaded future supplies an icon. The null and failed futures leave it null.
    assertSame(bitmap, second.icon);
    ItemDescription third = ((QueueEntry) target.queue.get(2)).description;
    // An empty media id becomes null.
    assertNull(third.mediaId);
    assertNull(third.icon);
    assertEquals("Folder", third.title);
    // folderType is stored in extras as a long under the Bluetooth folder-type key.
    assertEquals(2L, third.extras.getLong("android.media.extra.BT_FOLDER_TYPE"));
  }
}
