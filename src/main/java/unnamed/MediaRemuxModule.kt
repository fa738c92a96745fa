/*
 * Exposes an Expo native module that reports decoder capabilities, switches automatic
 * picture-in-picture and rewrites fragmented MP4 files as plain MP4 in place. Each
 * JavaScript-facing function hands its arguments to PlayerBridgeFunction along with this module
 * and a numeric selector. The autoPictureInPicture flag is read when the user leaves the activity,
 * and the decoder map is cached after the first full scan. remuxFileInPlace scans the top-level
 * MP4 boxes for a moof box, then remuxTracks copies samples from MediaExtractor to MediaMuxer into
 * a sibling ".remux" file, which replaces the original only when the copy succeeds and is
 * non-empty.
 */
package unnamed

import android.app.PictureInPictureParams
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Build
import android.util.Log
import expo.modules.kotlin.modules.Module
import unnamed.ModuleDefinition
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

class MediaRemuxModule : Module() {

    override fun definition() = ModuleDefinition {
        Name("ZoggyfinAndroid")

        Function("decoders") {
            // Passes null because this call takes no arguments; the selector number decides what
            // the bridge runs.
            PlayerBridgeFunction(this@MediaRemuxModule, 3).invoke(null)
        }

        Function("setAutoPictureInPicture") { enabled: Boolean ->
            PlayerBridgeFunction(this@MediaRemuxModule, 1).invoke(arrayOf(enabled))
        }

        Function("setAudioPassthrough") { enabled: Boolean ->
            PlayerBridgeFunction(this@MediaRemuxModule, 2).invoke(arrayOf(enabled))
        }

        // Registered as an AsyncFunction, so JavaScript receives a promise instead of waiting on
        // the file work.
        AsyncFunction("makeSeekableMp4") { path: String ->
            PlayerBridgeFunction(this@MediaRemuxModule, 0).invoke(arrayOf(path))
        }

        // Picture-in-picture is only tried on API 26 and later, where PictureInPictureParams
        // exists.
        OnUserLeavesActivity {
            if (autoPictureInPicture && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Records the epoch milliseconds of each attempt in the companion object, so the
                // value is shared by every instance.
                lastTimestamp = System.currentTimeMillis()
                try {
                    // With no current activity nothing happens, and any exception from entering
                    // picture-in-picture is swallowed.
                    appContext.currentActivity?.enterPictureInPictureMode(
                        PictureInPictureParams.Builder().build()
                    )
                } catch (e: Exception) { }
            }
        }
    }

    /**
     * Volatile so that a write from the JavaScript side is visible to the leave-activity callback,
     * which may run on another thread.
     */
    @Volatile @JvmField var autoPictureInPicture = false
    /**
     * Stays null until describeDecoders finishes a scan without throwing.
     */
    @JvmField var cachedDecoders: Map<String, Any>? = null

    /**
     * Lists the decoders available for each known codec, whether one of them is hardware
     * accelerated and, for H.264 and HEVC, the highest supported level.
     */
    private fun describeDecoders(): Any {
        // Later calls return the first result, so codecs installed afterwards are never seen.
        cachedDecoders?.let { return it }
        // Keeps only decoders from the regular-codecs list.
        val infos = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.filter { !it.isEncoder }
        val result = LinkedHashMap<String, Any>()
        // The LinkedHashMap keeps the order of codecMimeTypes, and codecs with no matching decoder
        // are left out of the result.
        for ((key, mime) in codecMimeTypes) {
            val matching = infos.filter { info -> info.supportedTypes.any { it.equals(mime, ignoreCase = true) } }
            if (matching.isEmpty()) continue
            // Only h264 and hevc have level tables, so every other codec reports maxLevel 0.
            val levels = when (key) {
                "h264" -> avcLevels
                "hevc" -> hevcLevels
                else -> emptyList()
            }
            var maxLevel = 0
            for (info in matching) {
                for (profileLevel in info.getCapabilitiesForType(mime).profileLevels) {
                    // Takes the highest mapped level across all matching decoders and profiles.
                    // For example, AVC flags 2048 and 65536 give 52, and HEVC flag 4096 gives 123.
                    // Flags missing from the table, including HEVC high-tier flags, are ignored.
                    levels.filter { it.first == profileLevel.level }.forEach { maxLevel = maxOf(maxLevel, it.second) }
                }
            }
            result[key] = mapOf("hardware" to matching.any { isHardwareCodec(it) }, "maxLevel" to maxLevel)
        }
        // Stored only after the loop completes, so an exception partway through leaves the cache
        // empty.
        cachedDecoders = result
        return result
    }

    /**
     * Remuxes a file in-place: writes to a temp file, then replaces the original.
     * Returns "done" if the file was remuxed, "skipped" if it is not fragmented, "failed" otherwise.
     */
    fun remuxFileInPlace(file: File): String {
        // A missing path or a directory counts as failed.
        if (!file.isFile) return "failed"

        try {
            // A read error while scanning gives "failed", not "skipped".
            if (!isFragmentedMp4(file)) return "skipped"
        } catch (e: Exception) {
            return "failed"
        }

        // The temp file sits beside the original, so the rename stays inside one directory.
        val tempFile = File("${file.path}.remux")
        val success = try {
            remuxTracks(file, tempFile)
        } catch (e: Exception) {
            Log.w("ZoggyfinAndroid", "Remux failed", e)
            false
        }
        // The rename is only tried when the copy succeeded and wrote at least one byte. Otherwise
        // the temp file is deleted and the original stays untouched.
        return if (success && tempFile.length() > 0 && tempFile.renameTo(file)) "done"
        else { tempFile.delete(); "failed" }
    }

    companion object {

        /**
         * Zero until the first picture-in-picture attempt.
         */
        @Volatile var lastTimestamp = 0L
        @JvmField val av1TenBitProfiles = setOf(2, 4096, 8192)

        /**
         * The left-hand keys become the keys of the decoder map, in this order.
         */
        @JvmField val codecMimeTypes = listOf(
            "h264" to "video/avc", "hevc" to "video/hevc", "vp9" to "video/x-vnd.on2.vp9",
            "av1" to "video/av01", "dolbyVision" to "video/dolby-vision",
            "aac" to "audio/mp4a-latm", "mp3" to "audio/mpeg", "ac3" to "audio/ac3",
            "eac3" to "audio/eac3", "dts" to "audio/vnd.dts", "truehd" to "audio/true-hd",
            "flac" to "audio/flac", "opus" to "audio/opus", "vorbis" to "audio/vorbis",
            "alac" to "audio/alac"
        )

        // AVC level flags and their level numbers times ten
        @JvmField val avcLevels = listOf(
            1 to 10,
            4 to 11,
            8 to 12,
            16 to 13,
            32 to 20,
            64 to 21,
            128 to 22,
            256 to 30,
            512 to 31,
            1024 to 32,
            2048 to 40,
            4096 to 41,
            8192 to 42,
            16384 to 50,
            32768 to 51,
            65536 to 52,
            131072 to 60,
            262144 to 61,
            524288 to 62
        )

        // HEVC main tier level flags and their level_idc values
        @JvmField val hevcLevels = listOf(
            1        to 30,
            4        to 60,
            16       to 63,
            64       to 90,
            256      to 93,
            1024     to 120,
            4096     to 123,
            16384    to 150,
            65536    to 153,
            262144   to 156,
            1048576  to 180,
            4194304  to 183,
            16777216 to 186
        )

        /**
         * Checks if an MP4 file is fragmented by looking for a moof box among its first top-level boxes.
         * Non-fragmented files put all track data in moov (no moof boxes).
         * Fragmented files (fMP4, DASH) have moof boxes distributed throughout.
         */
        private fun isFragmentedMp4(file: File): Boolean {
            // use closes the file even when the loop returns early.
            return RandomAccessFile(file, "r").use { raf ->
                val fileLength = raf.length()
                val header = ByteArray(16)
                var scanned = 0L
                var boxCount = 0

                // Stops after 64 boxes, or when fewer than 8 bytes remain for a size and type
                // header.
                while (scanned + 8 <= fileLength && boxCount < 64) {
                    raf.seek(scanned)
                    raf.readFully(header, 0, 8)
                    // ByteBuffer reads big-endian, as MP4 uses, and the mask makes the 32-bit size
                    // unsigned.
                    var boxSize = ByteBuffer.wrap(header, 0, 4).int.toLong() and 0xFFFFFFFFL
                    val boxType = String(header, 4, 4, Charsets.US_ASCII)

                    // Checked before the size, so a moof box still counts even if its size field
                    // is bad.
                    if (boxType == "moof") return@use true

                    // A size of 1 means a 64-bit size follows in the next 8 bytes. For example,
                    // 5000000000 moves the scan past a box larger than 4 GiB.
                    if (boxSize == 1L) {
                        raf.readFully(header, 8, 8)
                        boxSize = ByteBuffer.wrap(header, 8, 8).long
                    } else if (boxSize == 0L) break

                    // Any size below 8, including a negative 64-bit value, would not advance the
                    // scan, so the loop stops instead of spinning.
                    if (boxSize < 8) break
                    scanned += boxSize
                    boxCount++
                }
                false
            }
        }

        /**
         * Tells whether a codec is hardware accelerated; before Android 10 this is guessed from
         * the codec name, treating known software codecs as not accelerated.
         */
        @JvmStatic fun isHardwareCodec(info: MediaCodecInfo): Boolean {
            // MediaCodecInfo.isHardwareAccelerated exists from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return info.isHardwareAccelerated
            // Locale.ROOT keeps lowercasing independent of the device language.
            val name = info.name.lowercase(Locale.ROOT)
            // Any name not matching these software patterns counts as hardware, so an unrecognised
            // software codec reads as accelerated.
            return !name.startsWith("omx.google.") && !name.startsWith("c2.android.") &&
                !name.startsWith("c2.google.") && !name.startsWith("omx.ffmpeg.") &&
                !name.contains(".sw.") && !name.endsWith(".sw")
        }

        /**
         * Copies all audio/video tracks from [input] to [output] without re-encoding.
         * Returns false if [input] has no audio or video track.
         */
        private fun remuxTracks(input: File, output: File): Boolean {
            val extractor = MediaExtractor()
            var muxer: MediaMuxer? = null
            try {
                extractor.setDataSource(input.path)
                // The muxer is created before any track is inspected, so the output file exists
                // even when the method returns false.
                muxer = MediaMuxer(output.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

                // Extractor track index to muxer track index
                val trackMap = HashMap<Int, Int>()
                // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE among the selected
                // tracks.
                var maxBufferSize = 1024 * 1024

                for (i in 0 until extractor.trackCount) {
                    val format = extractor.getTrackFormat(i)
                    // Tracks without a MIME type, and tracks other than audio or video, are not
                    // selected, so the extractor never returns their samples.
                    val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                    if (mime.startsWith("video/") || mime.startsWith("audio/")) {
                        extractor.selectTrack(i)
                        // Tracks must be added before muxer.start().
                        trackMap[i] = muxer.addTrack(format)
                        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                            maxBufferSize = maxOf(maxBufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
                        }
                        if (mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_ROTATION)) {
                            // The orientation hint must also be set before start. When several
                            // video tracks carry a rotation, the last one wins.
                            muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION))
                        }
                    }
                }

                // Returns before start, and the finally block still releases both objects.
                if (trackMap.isEmpty()) return false

                muxer.start()
                var buffer = ByteBuffer.allocateDirect(maxBufferSize)
                val info = MediaCodec.BufferInfo()
                while (true) {
                    // A negative index means every selected sample has been read.
                    val trackIndex = extractor.getSampleTrackIndex()
                    if (trackIndex < 0) break
                    // The retry skips advance(), so the same sample is read again into a buffer
                    // twice the size: 1 MiB, then 2 MiB, and so on until it fits.
                    val sampleSize = try {
                        extractor.readSampleData(buffer, 0)
                    } catch (e: IllegalArgumentException) {
                        // Buffer too small for this sample — double it and retry
                        buffer = ByteBuffer.allocateDirect(buffer.capacity() * 2)
                        continue
                    }
                    if (sampleSize < 0) break

                    val muxerTrackIndex = trackMap[trackIndex]
                    val presentationTimeUs = extractor.getSampleTime()

                    // Samples with a negative presentation time are dropped, but they are still
                    // advanced past.
                    if (muxerTrackIndex != null && presentationTimeUs >= 0) {
                        val flags = extractor.getSampleFlags()
                        info.set(
                            0,
                            sampleSize,
                            presentationTimeUs,
                            if (flags and MediaExtractor.SAMPLE_FLAG_SYNC != 0)
                                MediaCodec.BUFFER_FLAG_KEY_FRAME
                            else 0
                        )
                        muxer.writeSampleData(muxerTrackIndex, buffer, info)
                    }
                    extractor.advance()
                }

                // stop() writes the final file structure. An exception here reaches
                // remuxFileInPlace, which reports "failed".
                muxer.stop()
                return true
            } finally {
                // Muxer release errors are swallowed so that the extractor is still released.
                try { muxer?.release() } catch (e: Exception) {}
                extractor.release()
            }
        }
    }
}
