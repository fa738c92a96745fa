/*
 * Both strategies are fixed at construction; execute is suspending, so it runs within the calling
 * coroutine with the given task and parameter.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

// Owns queued tasks: the strategy that runs a task with a value as a coroutine, and the flow of
// values a task can wait on instead.
class TaskQueueOwner(val coroutineStrategy: CoroutineStrategy, val flowStrategy: Flow<Any?>) {
  interface CoroutineStrategy {
    suspend fun execute(task: DynamicAsyncTaskContinuation, param: Any?)
  }
}
