// Stand-in for Expo's AppContext, the host side of the Expo runtime: it creates the modules that
// expo-module.config.json lists, gives them their context and activity, calls their definitions'
// properties and functions by name, forwards the events they send, and fires OnUserLeavesActivity.
package unnamed

import android.app.Activity
import android.content.Context
import com.facebook.react.bridge.ReactContext
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import java.util.concurrent.ExecutionException

class HostApp(context: ReactContext?, private val onEvent: (String, String, Map<String, Any?>?) -> Unit) {
  @JvmField val contextHolder = ContextHolder(context)
  val reactContext: ReactContext? get() = contextHolder.reactContext()
  var currentActivity: Activity? = null
  val modules = LinkedHashMap<String, Module>()
  val definitions = LinkedHashMap<String, ModuleDefinition>()
  /** A module's class name, which calls may use in place of its name. */
  private val classNames = HashMap<String, String>()

  /** Creates each module class named in the config's android.modules list. */
  fun load(config: File) {
    val names = JSONObject(config.readText()).getJSONObject("android").getJSONArray("modules")
    for (i in 0 until names.length()) {
      val module = Class.forName(names.getString(i)).getDeclaredConstructor().newInstance() as Module
      module.appContext = this
      val definition = module.definition()
      modules[definition.name] = module
      definitions[definition.name] = definition
      classNames[module.javaClass.simpleName] = definition.name
    }
  }

  fun emit(module: Module, name: String, body: Map<String, Any?>?) {
    onEvent(definitions.entries.firstOrNull { modules[it.key] === module }?.key ?: module.javaClass.simpleName, name, body)
  }

  /** Calls `<ModuleName>.<name>` (or `<ModuleClass>.<name>`): a property read, or a function with its arguments. */
  fun call(target: String, args: List<Any?>): CompletableFuture<Any?> {
    val module = target.substringBefore('.')
    val definition = definitions[classNames[module] ?: module]
    val name = target.substringAfter('.', "")
    definition?.properties?.get(name)?.let { getter ->
      return try {
        CompletableFuture.completedFuture(getter())
      } catch (e: Throwable) {
        CompletableFuture.failedFuture(e)
      }
    }
    definition?.functions?.get(name)?.let { return it.call(args) }
    return CompletableFuture.failedFuture(CodedException("ERR_NOT_FOUND", "No function or property $target"))
  }

  fun userLeavesActivity() {
    definitions.values.forEach { definition -> definition.onUserLeavesActivity.forEach { it() } }
  }

  class ContextHolder(private val context: ReactContext?) {
    fun reactContext(): ReactContext? = context
    fun getContext(): Context? = context
    fun currentContext(): Context? = context
  }

  companion object {
    /** The error a failed call reports: its code (a CodedException's, else ERR_UNEXPECTED) and message. */
    @JvmStatic
    fun errorOf(failure: Throwable): Pair<String, String> {
      var e = failure
      while ((e is CompletionException || e is ExecutionException) && e.cause != null) e = e.cause!!
      return ((e as? CodedException)?.code ?: "ERR_UNEXPECTED") to (e.message ?: e.javaClass.name)
    }
  }
}
