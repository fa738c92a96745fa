/*
 * Wraps a millisecond count without boxing in most uses; minus subtracts the raw values, so
 * Millis(500) - Millis(200) is Millis(300).
 */
package unnamed

// A time in milliseconds.
@JvmInline
value class Millis(val value: Long) {
  operator fun minus(other: Millis): Millis = Millis(value - other.value)
}
