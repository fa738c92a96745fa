/*
 * Builds a module's description by running a DSL block against a fresh instance, filling its name,
 * events, property getters, exit hooks and named functions. Each Function form wraps its body in a
 * FunctionSpec that records the parameter classes. FunctionSpec.call converts the JavaScript
 * arguments, then runs the body inline, on a daemon pool, or as a coroutine, and always returns a
 * CompletableFuture.
 */
package unnamed

import expo.modules.kotlin.Queues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.future.future
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors

/**
 * A module's definition, as its DSL block builds it: the host lists the names, reads the
 * properties, calls the functions by name and fires OnUserLeavesActivity.
 */
class ModuleDefinition(body: ModuleDefinition.() -> Unit) {
  var name = ""
  val events = ArrayList<String>()
  val properties = LinkedHashMap<String, () -> Any?>()
  val functions = LinkedHashMap<String, FunctionSpec>()
  val onUserLeavesActivity = ArrayList<() -> Unit>()

  init {
    // The block runs during construction, so the collections are filled when the constructor
    // returns; they are declared above init so they exist first.
    body()
  }

  fun Name(name: String) {
    this.name = name
  }

  fun Events(vararg names: String) {
    events += names
  }

  fun Property(name: String, getter: () -> Any?) {
    properties[name] = getter
  }

  fun OnUserLeavesActivity(body: () -> Unit) {
    onUserLeavesActivity += body
  }

  /**
   * A trailing lambda binds to FunctionSpec's last parameter, body, so this spec has no
   * suspendBody.
   */
  fun Function(name: String, body: () -> Any?) = add(FunctionSpec(name, arrayOf(), false) { body() })

  /** `Function<R>(name) { … }`, the form with the result type given. */
  @JvmName("FunctionOf")
  fun <R> Function(name: String, body: () -> R) = add(FunctionSpec(name, arrayOf(), false) { body() })

  /**
   * reified lets P0::class.java capture the parameter class at each call site; convert later uses
   * that class to narrow numbers.
   */
  inline fun <R, reified P0> Function(name: String, crossinline body: (P0) -> R) =
    add(FunctionSpec(name, arrayOf(P0::class.java), false) { body(it[0] as P0) })

  fun AsyncFunction(name: String, body: () -> Any?) = add(FunctionSpec(name, arrayOf(), true) { body() })

  inline fun <R, reified P0> AsyncFunction(name: String, crossinline body: (P0) -> R) =
    add(FunctionSpec(name, arrayOf(P0::class.java), true) { body(it[0] as P0) })

  inline fun <R, reified P0, reified P1> AsyncFunction(name: String, crossinline body: (P0, P1) -> R) =
    add(FunctionSpec(name, arrayOf(P0::class.java, P1::class.java), true) {
      body(it[0] as P0, it[1] as P1)
    })

  inline fun <R, reified P0, reified P1, reified P2> AsyncFunction(
    name: String,
    crossinline body: (P0, P1, P2) -> R
  ) = add(
    FunctionSpec(name, arrayOf(P0::class.java, P1::class.java, P2::class.java), true) {
      body(it[0] as P0, it[1] as P1, it[2] as P2)
    }
  )

  inline fun <R, reified P0, reified P1, reified P2, reified P3> AsyncFunction(
    name: String,
    crossinline body: (P0, P1, P2, P3) -> R
  ) = add(FunctionSpec(name, types4<P0, P1, P2, P3>(), true) { body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3) })

  /** `AsyncFunction(name) Coroutine { … }`: the body runs in a coroutine. */
  fun AsyncFunction(name: String) = CoroutineBuilder(name)

  inner class CoroutineBuilder(val name: String) {
    // Being infix, it reads as AsyncFunction(name) Coroutine { a, b, c, d -> … }; the spec it adds
    // is marked async and has only a suspendBody.
    inline infix fun <R, reified P0, reified P1, reified P2, reified P3> Coroutine(
      crossinline body: suspend (P0, P1, P2, P3) -> R
    ) = add(FunctionSpec(name, types4<P0, P1, P2, P3>(), true, suspendBody = { body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3) }))
  }

  inline fun <reified P0, reified P1, reified P2, reified P3> types4(): Array<Class<*>> =
    arrayOf(P0::class.java, P1::class.java, P2::class.java, P3::class.java)

  fun add(spec: FunctionSpec): FunctionSpec {
    functions[spec.name] = spec
    return spec
  }

  /** One function: its parameter types, where it runs, and its body. */
  class FunctionSpec(
    val name: String,
    val types: Array<Class<*>>,
    val async: Boolean,
    val suspendBody: (suspend (Array<Any?>) -> Any?)? = null,
    val body: ((Array<Any?>) -> Any?)? = null,
  ) {
    var queue = Queues.DEFAULT

    fun runOnQueue(queue: Queues): FunctionSpec {
      this.queue = queue
      return this
    }

    /** Calls the body with JavaScript arguments: sync on this thread, async off it. */
    fun call(args: List<Any?>): CompletableFuture<Any?> {
      // Argument errors, including a wrong argument count, come back as a failed future rather
      // than a throw.
      val converted = try {
        convert(args)
      } catch (e: Exception) {
        return CompletableFuture.failedFuture(e)
      }
      // A suspend body wins over body; it runs on the shared scope, and any exception it throws
      // completes the future exceptionally.
      suspendBody?.let { return scope.future { it(converted) } }
      if (async) return CompletableFuture.supplyAsync({ body!!(converted) }, background)
      return try {
        // Runs on the calling thread; any Throwable becomes a failed future.
        CompletableFuture.completedFuture(body!!(converted))
      } catch (e: Throwable) {
        CompletableFuture.failedFuture(e)
      }
    }

    private fun convert(args: List<Any?>): Array<Any?> {
      // Example: a spec named f with two types, called with three arguments, fails with "f takes 2
      // arguments, got 3".
      require(args.size == types.size) { "$name takes ${types.size} arguments, got ${args.size}" }
      return Array(args.size) { i ->
        val value = args[i]
        // JavaScript numbers arrive as doubles.
        if (value !is Number) value
        else when (types[i]) {
          // A JavaScript 3.0 for an Integer parameter becomes 3, and 3.7 is truncated to 3;
          // parameters of other classes get the number unchanged.
          Integer::class.java -> value.toInt()
          java.lang.Long::class.java -> value.toLong()
          java.lang.Float::class.java -> value.toFloat()
          java.lang.Double::class.java -> value.toDouble()
          else -> value
        }
      }
    }
  }

  companion object {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others in the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Daemon threads do not keep the process alive, and the cached pool reuses idle threads before
     * making new ones.
     */
    private val background = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
  }
}
