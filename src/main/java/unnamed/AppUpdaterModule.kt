/*
 * Exposes an Expo module that reports the installed app's version and CPU ABIs, downloads an
 * update file, and passes install and settings requests to SelfUpdateHandler, chosen by an
 * integer. The Android context is looked up from the React context on each use, so getPackageInfo
 * yields null when none is attached. Download progress reaches JavaScript as "onProgress" events
 * through sendProgress.
 */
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
      val packageInfo = getPackageInfo()
      val versionName = packageInfo?.versionName ?: "0.0.0"

      // From Android P onward the long version code is read; older releases widen the deprecated
      // int. Missing package info gives 0.
      val versionCode =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          packageInfo?.longVersionCode ?: 0L
        } else {
          @Suppress("DEPRECATION")
          (packageInfo?.versionCode ?: 0).toLong()
        }
      // The first entry is the device's preferred ABI. Before Lollipop, listOfNotNull drops an
      // absent CPU_ABI2.
      val supportedAbis: List<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          Build.SUPPORTED_ABIS.toList()
        } else {
          listOfNotNull(Build.CPU_ABI, Build.CPU_ABI2)
        }

      // On duplicate keys the right-hand map wins, so these version and ABI fields replace any
      // same keys from the handler's map. An empty ABI list makes "abi" an empty string.
      @Suppress("UNCHECKED_CAST")
      (SelfUpdateHandler(this@AppUpdaterModule, 1).invoke(null) as Map<String, Any?>) + mapOf(
        "versionName" to versionName,
        "versionCode" to versionCode,
        "abi" to supportedAbis.firstOrNull().orEmpty(),
        "abis" to supportedAbis,
      )
    }

    AsyncFunction("canInstall") { SelfUpdateHandler(this@AppUpdaterModule, 2).invoke(null) }

    // Downloads and verifies the apk into the cache's updates folder and returns its path
    AsyncFunction("download") Coroutine { url: String, sha256: String, expected: Long, fileName: String ->
      downloadUpdate(url, sha256, expected, fileName)
    }

    AsyncFunction("openInstallSettings") { SelfUpdateHandler(this@AppUpdaterModule, 3).invoke(null) }

    AsyncFunction("install") { localPath: String -> SelfUpdateHandler(this@AppUpdaterModule, 0).invoke(arrayOf<Any>(localPath)) }
  }

  fun sendProgress(done: Long, total: Long) {
    // Counts are sent as Doubles, so values above 2^53 lose precision.
    sendEvent("onProgress", mapOf("done" to done.toDouble(), "total" to total.toDouble()))
  }

  /**
   * Returns null when there is no context or the package lookup throws NameNotFoundException.
   */
  fun getPackageInfo(): PackageInfo? =
    context?.let { ctx ->
      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          ctx.packageManager.getPackageInfo(ctx.packageName, PackageInfoFlagsHelper.create())
        } else {
          @Suppress("DEPRECATION")
          ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_PERMISSIONS)
        }
      } catch (e: PackageManager.NameNotFoundException) {
        null
      }
    }

  /**
   * Prefers the current activity. Without one, the application context needs
   * FLAG_ACTIVITY_NEW_TASK to start an activity. Returns false when there is no context, no
   * activity can handle the intent, or a SecurityException is thrown.
   */
  fun openIntent(intent: Intent): Boolean {
    val activity = appContext.currentActivity
    return try {
      if (activity != null) {
        activity.startActivity(intent)
      } else {
        val ctx = context ?: return false
        // addFlags changes the caller's intent itself.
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
