/*
 * Turns a flow into a single continuation result by forwarding just one emitted value to a
 * coroutine strategy.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Collects a TaskQueueOwner's flow for one task: the first value goes to the owner's coroutine
// strategy and sets the flag; later values are dropped.
class FlowTaskCallback(
  val completed: Ref<Boolean>,
  val scope: CoroutineScope,
  val owner: TaskQueueOwner,
  val task: DynamicAsyncTaskContinuation,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    if (completed.value) return
    // The flag is set before execute, so an emission made while execute runs is already dropped.
    completed.value = true
    owner.coroutineStrategy.execute(task, value)
  }
}
