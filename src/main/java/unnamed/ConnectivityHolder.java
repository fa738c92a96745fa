package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Provides the connectivity service and runs loading work on a single background thread. */
public final class ConnectivityHolder implements AsyncLoader, ValueSource {
    public final Context context;

    public ConnectivityHolder(Context context) {
        // Keeping the application context means the holder does not keep a shorter-lived context
        // alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Starts loading on a background thread that times out after 15 seconds of idleness.
     *
     * @param initCallback notified of the result
     */
    @Override
    public void initialize(final LoaderCallback initCallback) {
        // At most one thread runs. Tasks wait in an unbounded queue, and the thread ends after 15
        // idle seconds.
        final ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new LabeledThreadFactory("EmojiCompatInitializer", 0));
        pool.allowCoreThreadTimeOut(true);
        pool.execute(new ConnectTimeoutTask(this, initCallback, pool, 8));
    }

    @Override
    public Object get() { return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); }

    /** Keeps the given context as it is instead of its application context. */
    public ConnectivityHolder(Context context, boolean keepContext) {
        this.context = context;
    }
}
