/*
 * ListenerDispatcher delivers events to each added listener, queueing events raised during a flush
 * so they run after the current one finishes. On removal or release, each listener's accumulated
 * event flags are handed to the release callback on the looper, once per listener. After release,
 * adding and queueing deliver nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenerDispatcherTest {
    final List<String> log = new ArrayList<>();

    @Test
    public void nestedFlushAppendsAndReleaseCallbackFiresOncePerHolder() {
        List<Object> released = new ArrayList<>();
        // The release callback gets each listener with the set of event flags it received, posted
        // to the main looper.
        ListenerDispatcher dispatcher = new ListenerDispatcher(Looper.getMainLooper(), HandlerFactory.DEFAULT,
                (listener, flags) -> released.add(listener + "=" + flags));
        dispatcher.addListener("x");
        dispatcher.addListener("y");
        // Adding "x" again does not create a second holder, so only x and y receive events.
        dispatcher.addListener("x");
        // The nested queueAndFlush runs once per listener, so event 2 is queued twice. Each copy
        // waits until event 1 has reached both x and y, then goes to both, which gives "bx", "by"
        // twice.
        dispatcher.queueAndFlush(1, l -> {
            log.add("a" + l);
            dispatcher.queueAndFlush(2, m -> log.add("b" + m));
            log.add("c" + l);
        });
        dispatcher.queueAndFlush(3, l -> log.add("d" + l));
        assertEquals(Arrays.asList("ax", "cx", "ay", "cy", "bx", "by", "bx", "by", "dx", "dy"), log);

        // Idling the looper runs the release callbacks queued by the flushes, one per listener,
        // with flags {1, 2, 3}.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("x={1, 2, 3}", "y={1, 2, 3}"), released);
        // Both holders have already reported their flags, so removing x and releasing add no
        // further callbacks.
        dispatcher.removeListener("x");
        dispatcher.release();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, released.size());

        // After release, a new listener and event deliver nothing, so the log stays at ten
        // entries.
        dispatcher.addListener("z");
        dispatcher.queueAndFlush(4, l -> log.add("e" + l));
        assertEquals(10, log.size());
    }

    @Test
    public void removedListenerGetsNoEventsAndReleaseHandsOverPendingFlags() {
        List<BitSet> released = new ArrayList<>();
        ListenerDispatcher dispatcher = new ListenerDispatcher(Looper.getMainLooper(), HandlerFactory.DEFAULT,
                (listener, flags) -> released.add(flags));
        dispatcher.addListener("x");
        dispatcher.queueAndFlush(5, l -> log.add("a" + l));
        // Removing x posts its pending flags {5} to the release callback, and event 6 reaches no
        // one.
        dispatcher.removeListener("x");
        dispatcher.queueAndFlush(6, l -> log.add("b" + l));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ax"), log);
        assertEquals("[{5}]", released.toString());
    }
}
