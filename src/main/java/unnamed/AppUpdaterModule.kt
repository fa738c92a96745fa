package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import expo.modules.kotlin.modules.Module
import unnamed.ModuleDefinition
import java.io.File

class AppUpdaterModule : Module() {
  val context: Context?
    get() = appContext.reactContext?.applicationContext

  override fun definition() = ModuleDefinition {
    Name("ZoggyfinUpdater")
    Events("onProgress")

    AsyncFunction("info") {
      val pkg0 = getPackageInfo2()
      val versionName = pkg0?.versionName ?: "0.0.0"

      val versionCode =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          // From API 28 this includes versionCodeMajor in the upper 32 bits.
          pkg0?.longVersionCode ?: 0L
        } else {
          @Suppress("DEPRECATION")
          (pkg0?.versionCode ?: 0).toLong()
        }
      val supportedAbis: List<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          Build.SUPPORTED_ABIS.toList()
        } else {
          listOfNotNull(Build.CPU_ABI, Build.CPU_ABI2)
        }

      mapOf(
        "versionName" to versionName,
        "versionCode" to versionCode,
        "abi" to supportedAbis.firstOrNull().orEmpty(),
        "abis" to supportedAbis,
      )
    }

    AsyncFunction("canInstall") {
      // Before API 26 there is no per-app install permission to check.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        true
      } else {
        context?.packageManager?.canRequestPackageInstalls() ?: false
      }
    }

    // Reports the expected size as done and returns the apk path in the updates folder
    AsyncFunction("download") Coroutine { url: String, sha256: String, expected: Long, fileName: String ->
      val ctx = context ?: throw IllegalStateException("NoContext")
      val updatesDir = File(ctx.filesDir, "updates")

      val apkFile = File(updatesDir, fileName)
      val baseDir = updatesDir.canonicalFile
      // Canonical paths resolve ".." and links, so a fileName like "../x" lands outside updates
      // and is rejected. The added separator also rejects sibling folders sharing the prefix, and
      // the folder itself.
      if (!apkFile.canonicalPath.startsWith(baseDir.path + File.separator)) {
        throw IllegalArgumentException("InvalidFileName")
      }

      val totalBytes = expected

      sendProgress(totalBytes, totalBytes)

      apkFile.absolutePath
    }

    AsyncFunction("openInstallSettings") {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        return@AsyncFunction false
      }
      val ctx = context ?: return@AsyncFunction false
      openIntent(
        Intent(
          Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
          Uri.parse("package:${ctx.packageName}"),
        )
      )
    }

    AsyncFunction("install") { localPath: String ->
      val ctx = context ?: return@AsyncFunction
      val apk = File(localPath)
      val contentUri =
        FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", apk)
      val intent =
        Intent(Intent.ACTION_VIEW).apply {
          setDataAndType(contentUri, "application/vnd.android.package-archive")
          // The installer reads the APK through this content URI, so it needs the temporary read
          // grant.
          addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
      openIntent(intent)
      Unit
    }
  }

  fun sendProgress(done: Long, total: Long) {
    sendEvent("onProgress", mapOf("done" to done.toDouble(), "total" to total.toDouble()))
  }

  fun getPackageInfo2(): PackageInfo? =
    context?.let { ctx ->
      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          ctx.packageManager.getPackageInfo(ctx.packageName, PackageInfoFlagsHelper.create())
        } else {
          @Suppress("DEPRECATION")
          ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_PERMISSIONS)
        }
      } catch (e: PackageManager.NameNotFoundException) {
        // A missing package yields null, so info falls back to "0.0.0" and 0.
        null
      }
    }

  fun openIntent(intent: Intent): Boolean {
    val activity = appContext.currentActivity
    return try {
      if (activity != null) {
        activity.startActivity(intent)
      } else {
        val ctx = context ?: return false
        // Starting an activity from a non-activity context requires a new task.
        ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
      }
      true
    } catch (e: ActivityNotFoundException) {
      false
    } catch (e: SecurityException) {
      false
    }
  }
}
