package unnamed

class ThrottledProgressCollector(val owner: ProgressSource) {

  /** Samples [startedAt], emits what is left, paces the result and returns the consumed part. */
  suspend fun collect(startedAt: Millis): Millis {
    val sampledAt = owner.throttle.sample(startedAt)
    val waitTime = startedAt - sampledAt
    val emitTime = owner.emit(waitTime)

    val paceTime = waitTime - emitTime
    val finishedElapsed = owner.throttle.pace(paceTime, emitTime)

    // Example: startedAt 100, emitTime 30 and finishedElapsed 10 give 100 - (30 - 10) = 80.
    return startedAt - (emitTime - finishedElapsed)
  }
}
