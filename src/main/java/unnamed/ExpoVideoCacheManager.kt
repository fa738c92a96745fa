/*
 * Bundles several unrelated roles behind five untyped fields whose meaning depends on which
 * constructor or caller filled them. The ReactApplicationContext constructor sets up a
 * size-limited video cache under the app cache directory, keeping its size and folder name in
 * shared preferences. The pool constructor supports bitmap decoding with pooled buffers and reused
 * bitmaps. The download callbacks read the fields as a job service, group id, job parameters and
 * title strings, and drive notifications and the shared DownloadRegistry. Most methods cast the
 * fields, so an instance only works for the role it was filled for.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.os.Build
import android.os.Looper
import android.util.Log

import com.eko.UIDTDownloadJobService
import com.facebook.imagepipeline.platform.PreverificationHelper
import com.facebook.react.bridge.ReactApplicationContext

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URLConnection
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID

import org.json.JSONObject

// The fields hold different objects depending on the constructor used and the role the instance plays.
class ExpoVideoCacheManager : ValueVisitor, DownloadListener {
    /**
     * Holds a WeakReference to a Context in the cache role, a BufferPool for decoding, the
     * UIDTDownloadJobService in the download callbacks, and a ValueCollector or ItemList for the
     * visitor methods and runCacheTask.
     */
    @JvmField
    var context: Any? = null
    /**
     * CacheDatabase for the cache, DecodeSettings for decoding, or the group id String in
     * onComplete and onError.
     */
    @JvmField
    var database: Any? = null
    /**
     * SharedPreferences for the cache, an optional BitmapPool for decoding, or the JobParameters
     * of the running download job.
     */
    @JvmField
    var preferences: Any? = null
    /**
     * CacheEvictor for the cache, BitmapSizeFunction for decoding, or the fallback
     * finished-notification title in onComplete.
     */
    @JvmField
    var evictor: Any? = null
    /**
     * VideoCache for the cache, an optional PreverificationHelper for decoding, or the summary
     * title passed to updateSummary.
     */
    @JvmField
    var cache: Any? = null

    /**
     * The context is held weakly so the manager does not keep the React context from being
     * collected; getCacheDirectory throws once it is gone. With no stored size the cache limit
     * defaults to 1024 * 1024 * 1024 = 1,073,741,824 bytes.
     */
    constructor(context: ReactApplicationContext) {
        this.context = WeakReference<Context>(context)
        val database = CacheDatabase(context.getApplicationContext(), "exoplayer_internal.db", null, 1)
        this.database = database
        val preferences = context.getSharedPreferences("ExpoVideoCache", Context.MODE_PRIVATE)
        this.preferences = preferences
        // Order matters: preferences and context must be set before getCacheDirectory runs, and
        // the evictor must exist before VideoCache is built on it.
        this.evictor = CacheEvictor(preferences.getLong("cacheSize", 1024L * 1024 * 1024))
        this.cache = VideoCache(getCacheDirectory(), evictor as CacheEvictor, database)
    }

    /**
     * The PreverificationHelper is only created on API 26 and above; on older versions cache stays
     * null, which decodeWithPool checks before asking about hardware bitmaps.
     */
    constructor(bufferPool: BufferPool, decodeSettings: DecodeSettings, bitmapPool: BitmapPool?, sizeFunction: BitmapSizeFunction) {
        this.context = bufferPool
        this.database = decodeSettings
        this.preferences = bitmapPool
        this.evictor = sizeFunction
        this.cache = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) PreverificationHelper() else null
    }

    /**
     * Leaves every field null, so each field a later method casts has to be assigned first.
     */
    constructor()

    /**
     * Returns cacheDir/ExpoVideoCache/<stored name>, creating it if absent. The name is a random
     * UUID chosen on first use and saved, so later launches reuse the same folder.
     */
    fun getCacheDirectory(): File {
        val preferences = this.preferences as SharedPreferences
        // commit writes synchronously, so the name is stored before the directory built from it is
        // used.
        val persistentCacheDirName: String = preferences.getString("cacheDir", null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString("cacheDir", it).commit()
        }

        val context = (this.context as WeakReference<*>).get() as Context? ?: throw ContextLostException(8)

        return File(File(context.cacheDir, "ExpoVideoCache"), persistentCacheDirName).also {
            if (!it.exists()) it.mkdirs()
        }
    }

    /**
     * checkCacheClearable runs first, so an active player aborts the call before the old cache is
     * released. The new size is persisted, e.g. 500 MB here becomes the limit the constructor
     * reads on the next launch, and a fresh VideoCache is opened over the same directory.
     */
    fun updateCacheSize(size: Long) {
        checkCacheClearable()
        (cache as VideoCache).release()
        (preferences as SharedPreferences).edit().putLong("cacheSize", size).apply()
        evictor = CacheEvictor(size)
        cache = VideoCache(getCacheDirectory(), evictor as CacheEvictor, database as CacheDatabase)
    }

    /**
     * Initializes the collector in database, then stores the single element of cache, wrapped, in
     * the value map of preferences under the name held in evictor.
     */
    override fun initialize() {
        (database as ValueCollector).initialize()
        (preferences as ValueCollector).values[evictor as ValueName] =
            WrappedValue(ListHelper.onlyElement(cache as ArrayList<*>) as ElementValue)
    }

    /**
     * This and the onOpen, onCacheHit, onTransfer and wrapWith callbacks pass straight through to
     * the collector in context.
     */
    override fun createReader(name: ValueName): ValueReader? = (context as ValueCollector).createReader(name)

    /**
     * Records the expected size on the job and shows its progress at 0 bytes; the registry
     * listener is told even when no job state is registered for the task.
     */
    override fun onBegin(taskId: String, expectedBytes: Long, headers: LinkedHashMap<*, *>) {
        val beginMessage = "UIDT download begin: $taskId, expectedBytes: $expectedBytes"
        if (ScanHandler.debugLogging) {
            Log.d("UIDTDownloadJobService", beginMessage)
        }
        val jobState = DownloadRegistry.activeJobs[taskId]
        if (jobState != null) {
            jobState.bytesTotal = expectedBytes
            DownloadNotifications.showProgress(context as UIDTDownloadJobService, taskId, jobState, 0L, expectedBytes)
        }
        DownloadRegistry.listener?.onBegin(taskId, expectedBytes, headers)
    }

    /**
     * Updates the job's counters on every event but throttles notifications. A total of zero or
     * less, meaning unknown length, keeps the previous bytesTotal and posts nothing.
     */
    override fun onProgress(downloaded: Long, taskId: String, total: Long) {
        val jobState = DownloadRegistry.activeJobs[taskId]

        if (jobState != null) {
            jobState.bytesDownloaded = downloaded
            if (total > 0) jobState.bytesTotal = total

            // Silent tasks skip notifications but still reach the listener; returning here keeps
            // the listener from being called twice.
            if (jobState.tracker.isSilent(taskId)) {
                DownloadRegistry.listener?.onProgress(downloaded, taskId, total)
                return
            }

            val config = DownloadRegistry.config
            val isOngoingProgressHidden = config.mode == NotificationMode.SUMMARY_ONLY

            if (total > 0) {
                // Whole percent, e.g. 512 of 2048 bytes gives 25; coerceIn keeps it in 0..100 if
                // downloaded exceeds total.
                val progress = (downloaded.toDouble() / total * 100.0).toInt().coerceIn(0, 100)
                val now = System.currentTimeMillis()
                val lastNotifiedProgress = jobState.lastProgress
                val lastNotifiedTime = jobState.lastProgressTime
                val interval = config.progressIntervalMs

                // Posts only when the percent changed and either the interval elapsed, nothing was
                // posted yet (time 0), or it reached 100. With a 1000 ms interval and a post at
                // t=5000, 41% at t=5400 is skipped and 42% at t=6000 is posted.
                if (progress != lastNotifiedProgress && (now - lastNotifiedTime >= interval || lastNotifiedTime == 0L || progress == 100)) {
                    jobState.lastProgress = progress
                    jobState.lastProgressTime = now

                    // In summary-only mode with grouping and a group id, the group summary is
                    // refreshed instead of the per-task notification.
                    if (isOngoingProgressHidden && config.groupNotifications && jobState.groupId.isNotEmpty()) {
                        DownloadNotifications.updateSummary(context as UIDTDownloadJobService, jobState.groupId, jobState.summaryTitle)
                    } else {
                        DownloadNotifications.showProgress(context as UIDTDownloadJobService, taskId, jobState, downloaded, total)
                    }
                }
            }
        }
        DownloadRegistry.listener?.onProgress(downloaded, taskId, total)
    }

    override fun onOpen(name: ValueName, value: Any?) {
        (context as ValueCollector).onOpen(name, value)
    }

    override fun onCacheHit(name: ValueName, literal: LiteralValue) {
        (context as ValueCollector).onCacheHit(name, literal)
    }

    override fun onTransfer(name: ValueName, classRef: ClassRef, entryName: ValueName) {
        (context as ValueCollector).onTransfer(name, classRef, entryName)
    }

    /**
     * Runs in a fixed order: optional finished notification, registry removal and group summary
     * handling, replacing the job's notification, jobFinished, then cleanup, id release and the
     * listener last.
     */
    override fun onComplete(taskId: String, filePath: String, bytes: Long, total: Long) {
        val groupId = database as String
        val completeMessage = "UIDT download complete: $taskId, groupId=$groupId"
        if (ScanHandler.debugLogging) {
            Log.d("UIDTDownloadJobService", completeMessage)
        }
        val jobState = DownloadRegistry.activeJobs[taskId]
        val notificationId = jobState?.notificationId
        val jobStateGroupId = jobState?.groupId
        val stateMessage = "onComplete: notificationId=$notificationId, jobState groupId=$jobStateGroupId"
        if (ScanHandler.debugLogging) {
            Log.d("UIDTDownloadJobService", stateMessage)
        }

        var fileNameForDisplay: String
        try {
            // The display name comes from the "fileName" key of the job's metadata extra; a blank
            // value or unparsable JSON falls back to the last path segment, e.g.
            // "/data/files/video.mp4" gives "video.mp4".
            val meta = JSONObject((preferences as JobParameters).extras.getString("metadata") ?: "{}")
            fileNameForDisplay = meta.optString("fileName", "")
            if (fileNameForDisplay.isEmpty()) {
                fileNameForDisplay = filePath.substringAfterLast('/')
            }
        } catch (e: Exception) {
            fileNameForDisplay = filePath.substringAfterLast('/')
        }

        val ctx = context as UIDTDownloadJobService
        // Only the finished-notification check uses this resolved id; the group bookkeeping
        // further down uses the field value.
        val resolvedGroupId = jobState?.groupId ?: groupId
        val downloadFinishedString = jobState?.finishedTitle ?: evictor as String

        val config = DownloadRegistry.config
        if (config.notificationsEnabled && config.finishedNotificationsEnabled) {
            val shouldSkipSummaryFinishedTerminal = config.mode == NotificationMode.SUMMARY_ONLY && config.groupNotifications && resolvedGroupId.isNotEmpty()

            if (shouldSkipSummaryFinishedTerminal) {
                val skipMessage = "Skipping finished notification for $taskId (summaryOnly mode)"
                if (ScanHandler.debugLogging) {
                    Log.d("UIDTDownloadJobService", skipMessage)
                }
            } else {
                DownloadNotifications.ensureChannels(ctx)

                val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Also used as the PendingIntent request code, so each finished task keeps its own
                // intent under FLAG_UPDATE_CURRENT.
                val finishedNotificationId = NotificationIds.idFor(taskId) + 200000
                // An empty title from the job state or field falls back to the configured
                // "downloadFinished" string.
                val titleText = if (downloadFinishedString.isNotEmpty()) downloadFinishedString else config.getString("downloadFinished")

                var pendingIntent: PendingIntent? = null
                // A failure here is logged and the notification is posted without a tap action.
                try {
                    val fileToOpen = File(filePath)
                    val contentUri = DownloadNotifications.uriForFile(ctx, fileToOpen)
                    val mimeType = URLConnection.guessContentTypeFromName(fileNameForDisplay) ?: "*/*"
                    val openIntent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(contentUri, mimeType)
                        // Lets the chosen viewer read the content URI; NEW_TASK is needed to start
                        // an activity from a service context.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    val chooser = Intent.createChooser(openIntent, titleText).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    // Android 12 and above require an explicit mutability flag, hence
                    // FLAG_IMMUTABLE.
                    pendingIntent = PendingIntent.getActivity(
                        ctx,
                        finishedNotificationId,
                        chooser,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                } catch (e: Exception) {
                    val failureMessage = "Failed to build pendingIntent for finished noti: ${e.message}"
                    if (ScanHandler.debugLogging) {
                        Log.w("UIDTDownloadJobService", failureMessage)
                    }
                    pendingIntent = null
                }

                val finishedBuilder = NotificationBuilder(ctx, "uidt_download_channel_finished")
                finishedBuilder.contentTitle = NotificationBuilder.limitLength(titleText)
                finishedBuilder.contentText = NotificationBuilder.limitLength(fileNameForDisplay)
                finishedBuilder.notification.icon = android.R.drawable.stat_sys_download_done
                finishedBuilder.priority = Notification.PRIORITY_DEFAULT
                // The notification is dismissed when tapped.
                finishedBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true)
                if (pendingIntent != null) {
                    finishedBuilder.contentIntent = pendingIntent
                }

                notificationManager.notify(finishedNotificationId, finishedBuilder.build())
                val postedMessage = "Posted finished notification $finishedNotificationId for $taskId"
                if (ScanHandler.debugLogging) {
                    Log.d("UIDTDownloadJobService", postedMessage)
                }
            }
        }

        // Removed before counting, so this task is not included in the remaining count.
        DownloadRegistry.activeJobs.remove(taskId)
        ctx.a()
        // Counts the jobs still active in this group. With two jobs in group "g", the first to
        // finish leaves 1 and refreshes the summary; the second leaves 0, finalizes the group and
        // cancels its summary.
        val remainingJobs = DownloadRegistry.activeJobs.values.sumOf { if (it.groupId == groupId) 1L else 0L }
        val remainingMessage = "Jobs remaining in group '$groupId': $remainingJobs, activeJobs count=${DownloadRegistry.activeJobs.size}"
        if (ScanHandler.debugLogging) {
            Log.d("UIDTDownloadJobService", remainingMessage)
        }

        // An empty group id only logs a warning and touches no summary.
        if (remainingJobs == 0L && groupId.isNotEmpty()) {
            if (ScanHandler.debugLogging) {
                Log.d("UIDTDownloadJobService", "Last job in group completed. Marking finalized and cancelling summary.")
            }
            DownloadRegistry.finalizedGroups.add(groupId)
            DownloadNotifications.cancelSummary(ctx, groupId)
        } else if (groupId.isEmpty()) {
            val emptyGroupMessage = "groupId is empty in onComplete for $taskId"
            if (ScanHandler.debugLogging) {
                Log.w("UIDTDownloadJobService", emptyGroupMessage)
            }
        } else {
            DownloadNotifications.updateSummary(ctx, groupId, cache as String)
        }

        // Only when a job state was found: the job's notification is replaced with a blank silent
        // one before the job is finished.
        if (notificationId != null) {
            val silentBuilder = NotificationBuilder(ctx, "uidt_download_channel_silent")
            silentBuilder.contentTitle = NotificationBuilder.limitLength("")
            silentBuilder.contentText = NotificationBuilder.limitLength("")
            silentBuilder.notification.icon = android.R.drawable.stat_sys_download
            val silentNotification = silentBuilder.build()

            JobNotifications.setNotification(ctx, preferences as JobParameters, notificationId, silentNotification)
            val removeMessage = "Set REMOVE policy for notification $notificationId"
            if (ScanHandler.debugLogging) {
                Log.d("UIDTDownloadJobService", removeMessage)
            }
        }

        // false tells JobScheduler not to reschedule the job.
        ctx.jobFinished(preferences as JobParameters, false)

        DownloadRegistry.cleanupJob(ctx, taskId)

        NotificationIds.release(taskId)

        DownloadRegistry.listener?.onComplete(taskId, filePath, bytes, total)
    }

    /**
     * Mirrors onComplete without a finished notification. Unlike onComplete, an empty group id
     * with no remaining jobs goes to updateSummary.
     */
    override fun onError(taskId: String, code: Int, message: String) {
        val errorMessage = "UIDT download error: $taskId - $message ($code)"
        if (ScanHandler.debugLogging) {
            Log.e("UIDTDownloadJobService", errorMessage)
        }
        val groupId = database as String
        val service = context as UIDTDownloadJobService
        // Read before removal, because removing the job drops its state.
        val notificationId = DownloadRegistry.activeJobs[taskId]?.notificationId
        DownloadRegistry.activeJobs.remove(taskId)
        service.a()
        val remainingJobs = DownloadRegistry.activeJobs.values.sumOf { if (it.groupId == groupId) 1L else 0L }
        val remainingMessage = "Jobs remaining in group '$groupId' after error: $remainingJobs"
        if (ScanHandler.debugLogging) {
            Log.d("UIDTDownloadJobService", remainingMessage)
        }

        if (remainingJobs == 0L && groupId.isNotEmpty()) {
            DownloadRegistry.finalizedGroups.add(groupId)
            DownloadNotifications.cancelSummary(service, groupId)
        } else {
            DownloadNotifications.updateSummary(service, groupId, cache as String)
        }

        if (notificationId != null) {
            val clearBuilder = NotificationBuilder(service, "uidt_download_channel_silent")
            clearBuilder.contentTitle = NotificationBuilder.limitLength("")
            clearBuilder.contentText = NotificationBuilder.limitLength("")
            clearBuilder.notification.icon = android.R.drawable.stat_sys_download
            val clearNotification = clearBuilder.build()
            JobNotifications.setNotification(service, preferences as JobParameters, notificationId, clearNotification)
            val removeMessage = "Set REMOVE policy for notification $notificationId (error)"
            if (ScanHandler.debugLogging) {
                Log.d("UIDTDownloadJobService", removeMessage)
            }
        }

        service.jobFinished(preferences as JobParameters, false)
        DownloadRegistry.cleanupJob(service, taskId)
        NotificationIds.release(taskId)

        DownloadRegistry.listener?.onError(taskId, code, message)
    }

    override fun wrapWith(classRef: ClassRef, name: ValueName): ValueVisitor? {
        return (context as ValueCollector).wrapWith(classRef, name)
    }

    companion object {
        // JPEG end-of-image marker (0xFF 0xD9)
        @JvmField
        val JPEG_EOI = byteArrayOf(-1, -39)

        /**
         * Throws while any video player is active; running on the main thread is allowed but logs
         * a warning.
         */
        @JvmStatic
        fun checkCacheClearable() {
            if (!VideoPlayers.active.isEmpty()) {
                throw CacheInUseException(29)
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Log.w("ExpoVideo", "Clearing cache on the main thread, this might cause performance issues")
            }
        }

        /**
         * Builds an entry stamped with the current time and keyed by the item list and session
         * key, hands it to the session through a SessionCallback, then suspends until the task's
         * completion finishes. manager.context must be an ItemList.
         */
        @JvmStatic
        suspend fun runCacheTask(manager: ExpoVideoCacheManager, task: CacheTask) {
            val itemList = manager.context as ItemList
            val sessionKey = task.session.key()
            val store = itemList.store as EntryStore
            val entryKey = EntryKey(itemList, sessionKey)
            val entry = TimedEntry()
            entry.createdAt = System.currentTimeMillis()
            entry.store = store
            entry.key = entryKey
            val callback = SessionCallback(entry, task, manager, 13)
            task.session.execute(callback)
            task.completion.await()
        }
    }

    /**
     * Decodes into a pooled bitmap when possible. Hardware configs skip the pool; otherwise a
     * bitmap sized by the size function is taken, and a null from the pool ends the call with
     * null. Any failure returns the pooled bitmap to the pool.
     */
    fun decodeWithPool(stream: InputStream, options: BitmapFactory.Options, space: ColorSpace?): Bitmap? {
        val bufferPool = context as BufferPool
        val bitmapPool = preferences as BitmapPool?
        val width = options.outWidth
        val height = options.outHeight
        val sdkInt = Build.VERSION.SDK_INT
        val pre = cache as PreverificationHelper?
        var pooledBitmap: Bitmap? = null

        // Hardware bitmaps cannot be mutable or reused, so no pooled bitmap is supplied.
        if (sdkInt >= Build.VERSION_CODES.O && pre != null && pre.shouldUseHardwareBitmapConfig(options.inPreferredConfig)) {
            options.inMutable = false
        } else if (bitmapPool != null) {
            val sizeFunction = evictor as BitmapSizeFunction
            val size = sizeFunction.compute(width, height, options)
            pooledBitmap = bitmapPool.get(size)

            if (pooledBitmap == null) {
                PoolErrors.fail("BitmapPool.get returned null")
                return null
            }
        }

        options.inBitmap = pooledBitmap

        // On API 26 and above a null color space defaults to sRGB.
        if (sdkInt >= Build.VERSION_CODES.O) {
            val colorSpace = space ?: ColorSpaceHelper.srgb()
            ColorSpaceHelper.setPreferred(options, colorSpace)
        }

        return try {
            // Scratch space for the decoder, from the pool or a new 16384-byte buffer; the finally
            // block returns it either way.
            val buffer = bufferPool.acquire() ?: ByteBuffer.allocate(16384)

            try {
                options.inTempStorage = buffer.array()
                BitmapFactory.decodeStream(stream, null, options)
            } finally {
                bufferPool.release(buffer)
            }
        } catch (e: IllegalArgumentException) {
            if (pooledBitmap != null && bitmapPool != null) {
                bitmapPool.release(pooledBitmap)
            }

            // Retry without the pooled bitmap; the result skips the reuse check below.
            try {
                // reset only works if the caller marked the stream; an IOException rethrows the
                // original decode error.
                stream.reset()
                return BitmapFactory.decodeStream(stream) ?: throw e
            } catch (resetError: IOException) {
                throw e
            }
        } catch (e: RuntimeException) {
            if (pooledBitmap != null && bitmapPool != null) {
                bitmapPool.release(pooledBitmap)
            }

            throw e
        } catch (e: Error) {
            if (pooledBitmap != null && bitmapPool != null) {
                bitmapPool.release(pooledBitmap)
            }

            throw e
        }.let { decoded ->
            val reused = pooledBitmap
            // The decoder must have drawn into the supplied bitmap. If it returned another object,
            // the pooled bitmap goes back to the pool, the result is recycled and null is
            // returned.
            if (reused != null && reused !== decoded) {
                bitmapPool?.release(reused)
                decoded?.recycle()
                BitmapReuseErrors.fail()
                null
            } else decoded
        }
    }

    /**
     * Builds options for a bounds-only pass, then switches them to a full decode. The bounds pass
     * reads from the stream, so a caller decoding the same stream afterwards needs to rewind it.
     */
    fun createDecodeOptions(inSampleSize: Int, inputStream: InputStream?, inPreferredConfig: Bitmap.Config?): BitmapFactory.Options? {
        val options = BitmapFactory.Options()
        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = true
        options.inDither = true
        // The HARDWARE config is applied only after the bounds pass, and it forces the bitmap to
        // be immutable.
        val hasHardware = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && inPreferredConfig === Bitmap.Config.HARDWARE

        if (!hasHardware) {
            options.inPreferredConfig = inPreferredConfig
        }

        options.inMutable = true
        if (hasHardware) {
            options.inMutable = false
        }

        if (inputStream != null) {
            BitmapFactory.decodeStream(inputStream, null, options)
            // BitmapFactory leaves -1 when it cannot read the bounds; without a stream the options
            // are returned with no dimensions read.
            if (options.outWidth == -1 || options.outHeight == -1) {
                IllegalStateUtils.fail()
                return null
            }
        }

        if (hasHardware) {
            options.inPreferredConfig = inPreferredConfig
        }

        // Cleared so the same options drive a full decode in decodeWithPool.
        options.inJustDecodeBounds = false
        return options
    }
}
