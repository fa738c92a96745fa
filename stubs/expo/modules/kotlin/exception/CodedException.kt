// Stand-in for Expo's CodedException: an error whose code the host reports to JavaScript.
package expo.modules.kotlin.exception

open class CodedException(val code: String, message: String?, cause: Throwable? = null) :
  RuntimeException(message, cause)
