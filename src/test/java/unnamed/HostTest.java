/*
 * HostApp loads modules from the config file and dispatches "Module.function" calls with a list of
 * arguments, returning a future. A failed call surfaces as an ExecutionException, and errorOf
 * turns it into a pair of error code and message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReactApplicationContext;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostTest {
  private HostApp load() {
    HostApp host = new HostApp(new ReactApplicationContext(RuntimeEnvironment.getApplication()), (m, e, b) -> Unit.INSTANCE);
    host.load(new File("expo-module.config.json"));
    return host;
  }

  @Test
  public void easClientPropertiesReadThroughTheRegisteredModule() throws Exception {
    HostApp host = load();
    assertEquals("", host.call("EASClient.clientID", Collections.emptyList()).get());
    assertEquals(0.0f, host.call("EASClient.deterministicUniformValue", Collections.emptyList()).get());
  }

  @Test
  public void numbersConvertToDeclaredTypesAndUnknownNamesFail() throws Exception {
    // Arguments come in as doubles and are converted to each declared parameter type: 3.0 becomes
    // Integer 3, 4.0 becomes Long 4L and 0.5 becomes Float 0.5f.
    ModuleDefinition definition = new ModuleDefinition(d -> {
      d.add(new ModuleDefinition.FunctionSpec("f", new Class<?>[] {Integer.class, Long.class, Float.class}, false, null,
          a -> Arrays.asList(a)));
      return Unit.INSTANCE;
    });
    assertEquals(Arrays.asList(3, 4L, 0.5f), definition.getFunctions().get("f").call(Arrays.asList(3.0, 4.0, 0.5)).get());
    // Calling a function the module does not define fails the future, with the code ERR_NOT_FOUND
    // and a message naming the full function.
    try {
      load().call("EASClient.nothing", Collections.emptyList()).get();
      // Reached only if the unknown call unexpectedly succeeds.
      throw new AssertionError("no error");
    } catch (ExecutionException e) {
      assertEquals("ERR_NOT_FOUND", HostApp.errorOf(e).getFirst());
      assertTrue(HostApp.errorOf(e).getSecond().contains("EASClient.nothing"));
    }
  }
}
