/*
 * Checks two coroutine pieces. executeCoroutine with mode 0 passes the caller's parameter to the
 * owner's strategy, while any other mode ignores it and hands over the owner flow's first value,
 * collected afresh on every run. ThrottledProgressCollector.collect spends a budget across sample,
 * emit and pace and returns the part it used.
 */
package unnamed

import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CoroutinePiecesTest {
  @Test
  fun modeZeroExecutesAndOtherModesTakeTheFlowsFirstValueEachRun() = runBlocking {
    val seen = ArrayList<Any?>()
    val strategy = object : TaskQueueOwner.CoroutineStrategy {
      override suspend fun execute(task: DynamicAsyncTaskContinuation, param: Any?) {
        seen.add(param)
      }
    }
    val owner = TaskQueueOwner(strategy, flowOf("first", "second"))
    val task = DynamicAsyncTaskContinuation()
    // Mode 1 runs twice and gets "first" both times, so the flow is collected from its start each
    // run rather than advanced to "second".
    executeCoroutine(0, "param", owner, task)
    executeCoroutine(1, null, owner, task)
    executeCoroutine(1, null, owner, task)
    assertEquals(listOf("param", "first", "first"), seen)
  }

  @Test
  fun collectReturnsTheConsumedPart() = runBlocking {
    val calls = ArrayList<Any>()
    val source = object : ProgressSource {
      override val throttle = object : ProgressSource.Throttle {
        override suspend fun sample(startedAt: Millis) = Millis(40)

        override suspend fun pace(paceTime: Millis, emitTime: Millis): Millis {
          calls.add(paceTime.value)
          return Millis(10)
        }
      }

      override suspend fun emit(waitTime: Millis): Millis {
        calls.add(waitTime.value)
        return Millis(30)
      }
    }
    // Of the 100 budget, sample uses 40, leaving 60 for emit. Emit returns 30, which is passed to
    // pace, and pace returns 10. The result is 40 + 30 + 10 = 80.
    assertEquals(Millis(80), ThrottledProgressCollector(source).collect(Millis(100)))
    assertEquals(listOf<Any>(60L, 30L), calls)
  }
}
