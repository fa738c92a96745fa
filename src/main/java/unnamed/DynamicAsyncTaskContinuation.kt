package unnamed

// The continuation of an async task that a TaskQueueOwner's strategies run.
class DynamicAsyncTaskContinuation
