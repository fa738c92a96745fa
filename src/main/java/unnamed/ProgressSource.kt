/*
 * Declares a progress emitter and its throttle as suspend calls that pass Millis values in and
 * out.
 */
package unnamed

// A source of progress: emit reports the time waited and returns the time emitting took; the
// throttle samples the start and paces what is left.
interface ProgressSource {
  val throttle: Throttle

  suspend fun emit(waitTime: Millis): Millis

  interface Throttle {
    suspend fun sample(startedAt: Millis): Millis

    suspend fun pace(paceTime: Millis, emitTime: Millis): Millis
  }
}
