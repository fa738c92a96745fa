/*
 * Callback for a download's life cycle, each call naming the task by its id; progress passes the
 * bytes so far and the total.
 */
package unnamed;

import java.util.LinkedHashMap;

// Told of each background download's begin, progress, completion and error.
public interface DownloadListener {
    void onBegin(String taskId, long expectedBytes, LinkedHashMap<?, ?> headers);

    void onProgress(long downloaded, String taskId, long total);

    void onComplete(String taskId, String filePath, long bytes, long total);

    void onError(String taskId, int code, String message);
}
