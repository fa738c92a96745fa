// Stand-in for Expo's Module, the base class of a native module that the Expo host loads.
package expo.modules.kotlin.modules

import unnamed.HostApp
import unnamed.ModuleDefinition

abstract class Module {
  @get:JvmName("appContext")
  lateinit var appContext: HostApp

  abstract fun definition(): ModuleDefinition

  fun sendEvent(name: String, body: Map<String, Any?>? = null) {
    appContext.emit(this, name, body)
  }
}
