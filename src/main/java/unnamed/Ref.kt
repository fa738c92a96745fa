package unnamed

// A mutable value that lambdas and callbacks can share.
class Ref<T>(@JvmField var value: T)
