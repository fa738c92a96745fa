package unnamed

import kotlinx.coroutines.CoroutineScope

// Mode 0 hands the value to the owner's coroutine strategy; any other mode collects the owner's flow
// with a fresh callback.
suspend fun CoroutineScope.executeCoroutine(
  mode: Int,
  param: Any?,
  taskOwner: TaskQueueOwner,
  task: DynamicAsyncTaskContinuation,
) {
  if (mode == 0) {
    taskOwner.coroutineStrategy.execute(task, param)
  } else {
    // Each collection gets its own flag, so no completion state carries between runs.
    val completedFlag = Ref(false)
    taskOwner.flowStrategy.collect(FlowTaskCallback(completedFlag, this, taskOwner, task))
  }
}
