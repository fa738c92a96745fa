package unnamed

import android.Manifest
import android.os.SystemClock
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

// Downloads the update into the cache directory. The bytes go to a ".part" file, which is renamed
// into place only after both the size and the SHA-256 match. A file already in place is reused only
// when its size and SHA-256 match.
internal suspend fun AppUpdaterModule.downloadUpdate(
  url: String,
  sha256: String,
  size: Long,
  fileName: String,
): String {
  // The computed hex is lowercase, so an uppercase hash from the feed still matches.
  val expectedSha256 = sha256.lowercase()
  val context = context ?: throw UpdateException("ERR_DOWNLOAD", "The app is not ready.")
  val pkg = getPackageInfo()
  // Missing package info fails here too, since only a confirmed true passes.
  if (pkg?.requestedPermissions?.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES) != true) {
    throw UpdateException("ERR_DISABLED", "This build does not update itself.")
  }
  // The name is used as a path inside the cache directory, so only plain APK file names pass.
  if (!Regex("^[0-9A-Za-z._-]+\\.apk$").matches(fileName)) throw UpdateException("ERR_DOWNLOAD", "Bad file name.")

  val dir = File(context.cacheDir, "updates").apply { mkdirs() }
  val target = File(dir, fileName)

  // Everything in the directory except this file and its ".part" is deleted.
  dir.listFiles()?.forEach {
    if (it.name != fileName && it.name != "$fileName.part") it.delete()
  }

  // A finished file from an earlier run is reused only when its size and SHA-256 match.
  if (target.isFile && target.length() == size) {
    val existing = MessageDigest.getInstance("SHA-256")
    FileInputStream(target).use { input ->
      val block = ByteArray(65536)
      while (true) {
        val read = input.read(block)
        if (read < 0) break
        existing.update(block, 0, read)
      }
    }
    // Each byte becomes two lowercase hex digits, so 32 bytes give 64 characters.
    if (existing.digest().joinToString("") { "%02x".format(it) } == expectedSha256) {
      sendProgress(size, size)
      return target.absolutePath
    }
  }
  // A wrong size or hash leaves no old copy behind.
  target.delete()

  val part = File(dir, "$fileName.part")
  part.delete()

  val digester = MessageDigest.getInstance("SHA-256")
  var written = 0L
  var connection: HttpURLConnection? = null
  try {
    connection = (URL(url).openConnection() as HttpURLConnection).apply {
      connectTimeout = 15000
      readTimeout = 30000
      instanceFollowRedirects = true
      // Asking for uncompressed bytes keeps the counted and hashed bytes equal to the file itself.
      setRequestProperty("Accept-Encoding", "identity")
    }
    val responseCode = connection.responseCode
    if (responseCode !in 200..299) {
      throw UpdateException("ERR_DOWNLOAD", "The server answered $responseCode.")
    }
    // Without a usable Content-Length the size from the feed stands in for the total.
    val total = connection.contentLengthLong.takeIf { it > 0 } ?: size

    var reportedAt = 0L
    connection.inputStream.use { network ->
      FileOutputStream(part).use { file ->
        val block = ByteArray(65536)
        while (true) {
          // Stops here when the coroutine is cancelled.
          coroutineContext.ensureActive()
          val read = network.read(block)
          if (read < 0) break
          file.write(block, 0, read)
          digester.update(block, 0, read)
          written += read
          // Checked after the write, so at most size plus one 64 KiB block reaches disk.
          if (written > size) throw UpdateException("ERR_DOWNLOAD", "The file is larger than the feed says.")
          val elapsed = SystemClock.elapsedRealtime()
          // Progress goes out at most once per 250 ms.
          if (elapsed - reportedAt >= 250L) {
            sendProgress(written, total)
            reportedAt = elapsed
          }
        }
      }
    }
    // The last block may have been throttled, so the final count is always sent.
    sendProgress(written, total)
  } catch (e: IOException) {
    part.delete()
    throw UpdateException("ERR_DOWNLOAD", e.message ?: "The download failed.")
  } catch (e: Throwable) {
    part.delete()
    throw e
  } finally {
    connection?.disconnect()
  }
  val downloadedSha256 = digester.digest().joinToString("") { "%02x".format(it) }
  // This also catches a short body, which the loop alone never rejects.
  if (written != size || downloadedSha256 != expectedSha256) {
    part.delete()
    throw UpdateException("ERR_CHECKSUM", "The file is damaged (the checksum does not match).")
  }
  // The target only ever receives verified bytes.
  if (!part.renameTo(target)) {
    part.delete()
    throw UpdateException("ERR_DOWNLOAD", "Cannot save the file.")
  }
  return target.absolutePath
}
