package unnamed;

// The options WifiTaskRunnable's kind 0 constructor is given; kind 0 does not use them.
public final class ModuleOptions {
}
