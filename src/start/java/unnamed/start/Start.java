/*
 * Runs a line-driven console for the Expo modules inside a Robolectric sandbox. main stores its
 * arguments in the start.calls system property and has JUnitCore run Run, whose single test builds
 * a HostApp with a printing event listener, gives it a started Activity and loads the module
 * config. Lines reach a queue either all at once from that property or from a stdin reader thread;
 * the loop takes them through next, converts arguments with js, waits on each call with await and
 * prints results with json. next and await both pump the shadow main looper, so posted and delayed
 * work keeps running between and during calls.
 */
package unnamed.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.facebook.react.bridge.ReactApplicationContext;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import kotlin.Pair;
import kotlin.Unit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import unnamed.HostApp;

/**
 * The start: does the Expo host's part under Robolectric. It loads the modules that
 * expo-module.config.json registers and runs calls in order, each `<ModuleName>.<name> [json args]`,
 * from the command line (one argument a call) or one per line on standard input until it ends,
 * printing each result as JSON (or "error CODE: message") and each event as "event Module.name {…}".
 * "leave" tells the modules that the user leaves the activity. Activities a call starts are printed as
 * "started Intent {…}". While it waits, the main looper runs.
 */
public final class Start {
  /**
   * Queue marker for the end of input; its leading NUL character keeps ordinary typed lines from
   * matching it.
   */
  private static final String END = "\0end";

  public static void main(String[] args) {
    // JUnitCore builds Run itself and passes it nothing, so the calls travel through a system
    // property, newline-joined here and split again in run. An argument that contains a newline
    // therefore becomes several calls, and no arguments gives an empty value, which selects stdin.
    System.setProperty("start.calls", String.join("\n", args));
    // Running through JUnitCore is what lets RobolectricTestRunner set up the Android sandbox that
    // Run needs.
    Result result = new JUnitCore().run(Run.class);
    for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
    System.out.flush();
    // Status 1 whenever JUnit recorded a failure, which includes any exception thrown out of run.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @RunWith(RobolectricTestRunner.class)
  public static final class Run {
    @Test
    public void run() throws Exception {
      // The listener is a Kotlin function type, so it returns Unit.INSTANCE.
      HostApp host = new HostApp(new ReactApplicationContext(RuntimeEnvironment.getApplication()), (module, name, body) -> {
        System.out.println("event " + module + "." + name + " " + json(body));
        return Unit.INSTANCE;
      });
      // setup() takes the activity through its creation lifecycle; it becomes the host's current
      // activity, and its started intents are drained after each call.
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      host.setCurrentActivity(activity);
      // The config path can be overridden with -Dexpo.config and otherwise resolves against the
      // working directory.
      host.load(new File(System.getProperty("expo.config", "expo-module.config.json")));

      BlockingQueue<String> lines = new LinkedBlockingQueue<>();
      String given = System.getProperty("start.calls", "");
      if (!given.isEmpty()) {
        for (String line : given.split("\n")) lines.add(line);
        lines.add(END);
      } else {
        // Reading runs on its own thread so the test thread can keep pumping the main looper while
        // no line has arrived. END is queued after end of input or any read error, and the daemon
        // flag keeps this thread from holding the JVM open.
        Thread reader = new Thread(() -> {
          try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            for (String line; (line = in.readLine()) != null; ) lines.add(line);
          } catch (Exception ignored) {
          }
          lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
      }

      ShadowLooper main = shadowOf(Looper.getMainLooper());
      for (String line; !END.equals(line = next(lines, main)); ) {
        line = line.trim();
        // Blank lines and lines starting with # are skipped without output.
        if (line.isEmpty() || line.startsWith("#")) continue;
        if (line.equals("leave")) {
          host.userLeavesActivity();
          continue;
        }
        // Everything before the first space is the target and the rest must be a JSON array. For
        // example, Session.bleSend ["AA", "hi"] calls Session.bleSend with two strings; a line
        // with no space gets an empty argument list.
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        try {
          List<Object> args = new ArrayList<>();
          // Arguments that are not a JSON array throw here and are printed through the error
          // branch like a failed call.
          JSONArray array = new JSONArray(space < 0 ? "[]" : line.substring(space + 1));
          for (int i = 0; i < array.length(); i++) args.add(js(array.get(i)));
          System.out.println(json(await(host.call(target, args), main)));
        } catch (Exception e) {
          Pair<String, String> error = HostApp.errorOf(e);
          System.out.println("error " + error.getFirst() + ": " + error.getSecond());
        }
        // What a device would show next: the activities the call started.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) System.out.println("started " + intent);
        // Intents started from the application context land in a different shadow queue, so both
        // queues are drained until empty and each intent prints once.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
          System.out.println("started " + intent);
        }
      }
    }
  }

  /** Waits for the next input line, keeping the main looper running meanwhile. */
  private static String next(BlockingQueue<String> lines, ShadowLooper main) throws InterruptedException {
    // Each round waits up to 10 ms for a line and otherwise advances the main looper's clock by 10
    // ms. A task posted 500 ms ahead therefore runs after about 50 empty rounds.
    for (String line; ; main.idleFor(Duration.ofMillis(10))) {
      if ((line = lines.poll(10, TimeUnit.MILLISECONDS)) != null) return line;
    }
  }

  /**
   * Runs due main-looper work, then waits up to 10 ms for the result; on a timeout the clock moves
   * 10 ms so delayed callbacks can complete the future. There is no overall limit: the loop
   * returns only when the future completes or fails. A failure is rethrown as the
   * ExecutionException, which run's catch hands to HostApp.errorOf.
   */
  private static Object await(Future<Object> future, ShadowLooper main) throws Exception {
    while (true) {
      main.idle();
      try {
        return future.get(10, TimeUnit.MILLISECONDS);
      } catch (TimeoutException e) {
        main.idleFor(Duration.ofMillis(10));
      } catch (ExecutionException e) {
        throw e;
      }
    }
  }

  /** JSON values as JavaScript has them: numbers are doubles, objects maps. */
  private static Object js(Object value) throws Exception {
    // Every number becomes a double, so 3 in a call line reaches the module as 3.0.
    // JSONObject.NULL becomes null, arrays become lists and objects become LinkedHashMaps in the
    // order keys() yields them; strings and booleans pass through unchanged.
    if (value instanceof Number) return ((Number) value).doubleValue();
    if (value == JSONObject.NULL) return null;
    if (value instanceof JSONArray) {
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(js(((JSONArray) value).get(i)));
      return list;
    }
    if (value instanceof JSONObject) {
      Map<String, Object> map = new java.util.LinkedHashMap<>();
      for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, js(((JSONObject) value).get(key)));
      }
      return map;
    }
    return value;
  }

  private static String json(Object value) {
    // Unit.INSTANCE prints as null, so calls with no result show null. Numbers use toString, so a
    // double 3 prints as 3.0.
    if (value == null || value == Unit.INSTANCE) return "null";
    if (value instanceof Number || value instanceof Boolean) return value.toString();
    if (value instanceof Map) {
      StringBuilder out = new StringBuilder("{");
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        // Since out starts as "{" with length 1, a comma goes before every entry except the first.
        if (out.length() > 1) out.append(',');
        out.append(JSONObject.quote(String.valueOf(entry.getKey()))).append(':').append(json(entry.getValue()));
      }
      return out.append('}').toString();
    }
    // Iterables and arrays both print as JSON arrays; any other value is quoted from its toString.
    List<Object> items = new ArrayList<>();
    if (value instanceof Iterable) for (Object item : (Iterable<?>) value) items.add(item);
    else if (value.getClass().isArray()) for (int i = 0; i < Array.getLength(value); i++) items.add(Array.get(value, i));
    else return JSONObject.quote(value.toString());
    StringBuilder out = new StringBuilder("[");
    for (Object item : items) out.append(out.length() > 1 ? "," : "").append(json(item));
    return out.append(']').toString();
  }
}
