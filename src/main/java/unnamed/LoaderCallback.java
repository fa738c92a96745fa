package unnamed;

// Receives a loader's single outcome: the loaded metadata or the failure.
public abstract class LoaderCallback {
    public abstract void onLoaded(LoadedMetadata metadata);

    public abstract void onFailed(Throwable error);
}
