/*
 * Carries out the app updater module's calls, with the flags value fixed at construction choosing
 * one of four actions. Install and status both decide whether self-updating is allowed by checking
 * that the package declares REQUEST_INSTALL_PACKAGES. Install hands a package file from the cache
 * "updates" folder to the system installer through a content URI, and status returns a map. The
 * remaining two actions report whether installs may be requested and open the closest settings
 * screen. Checked exceptions from the file work are rethrown unchecked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class SelfUpdateHandler implements Function1 {

    public final int flags;
    public final AppUpdaterModule instance;

    public SelfUpdateHandler(AppUpdaterModule module, int flags) {
        this.flags = flags;
        this.instance = module;
    }

    // flags selects the action: 0 installs a downloaded package, 1 reports the update state,
    // 2 checks the install permission, anything else opens the matching settings screen.
    @Override
    public final Object invoke(Object argument) {
        try {
            boolean selfUpdate = true;
            AppUpdaterModule module = instance;
            switch (flags) {
                case 0: {
                    Object[] args = (Object[]) argument;
                    String path = (String) args[0];
                    File file = new File(StringUtils.removePrefix(path, "file://"));
                    Context context = module.getContext();
                    if (context == null) {
                        throw new UpdateException("ERR_INSTALL", "The app is not ready.", null);
                    }
                    PackageInfo info = module.getPackageInfo();
                    if (info != null) {
                        String[] requestedPermissions = info.requestedPermissions;
                        if (requestedPermissions != null
                                && ArraysKt.contains(requestedPermissions, "android.permission.REQUEST_INSTALL_PACKAGES")) {
                            File updatesDir = new File(context.getCacheDir(), "updates");
                            // Creates the folder if it is absent, so the canonical comparison
                            // below has a real directory to resolve.
                            updatesDir.mkdirs();
                            File canonicalDir = updatesDir.getCanonicalFile();
                            // Canonical paths resolve ".." and symbolic links, so a path such as
                            // updates/../a.apk resolves outside the folder and is rejected.
                            File canonicalFile = file.getCanonicalFile();
                            // only packages stored directly in the updates cache folder may be installed
                            if (!Objects.equals(canonicalFile.getParentFile(), canonicalDir) || !canonicalFile.isFile()) {
                                throw new UpdateException("ERR_INSTALL", "The downloaded file is missing.", null);
                            }
                            // The content URI authority is the package name followed by a fixed
                            // suffix.
                            Uri uri = FileUris.getUriForFile(context, canonicalFile, context.getPackageName() + ".zoggyfin.updates");
                            Intent intent = new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(uri, "application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            if (!module.openIntent(intent)) {
                                throw new UpdateException("ERR_INSTALL",
                                        "This device has no package installer that Zoggyfin can open.", null);
                            }
                            return Unit.INSTANCE;
                        }
                    }
                    // Reached when the package info is missing or the install permission is not
                    // declared.
                    throw new UpdateException("ERR_DISABLED", "This build does not update itself.", null);
                }
                case 1: {
                    PackageInfo info = module.getPackageInfo();
                    String[] requestedPermissions;
                    if (info == null || (requestedPermissions = info.requestedPermissions) == null
                            || !ArraysKt.contains(requestedPermissions, "android.permission.REQUEST_INSTALL_PACKAGES")) {
                        // selfUpdate starts true and turns false only here.
                        selfUpdate = false;
                    }
                    Pair selfUpdatePair = new Pair<>("selfUpdate", Boolean.valueOf(selfUpdate));
                    Double versionCode = info != null
                            ? Double.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode)
                            : null;
                    Pair versionCodePair = new Pair<>("versionCode", versionCode);
                    String versionName = info != null ? info.versionName : null;
                    // All three keys are present; versionCode and versionName are null when the
                    // package info is missing.
                    return MapsKt.mapOf(selfUpdatePair, versionCodePair, new Pair<>("versionName", versionName));
                }
                case 2: {
                    Context context = module.getContext();
                    // Without a context the answer is FALSE; below API 26 it is TRUE, and from API
                    // 26 the package manager decides.
                    return context == null ? Boolean.FALSE
                            : Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? Boolean.TRUE
                            : Boolean.valueOf(context.getPackageManager().canRequestPackageInstalls());
                }
                default: {
                    Context context = module.getContext();
                    if (context != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Tries the narrowest screen first: this app's unknown-sources page
                            // gives "app", the list for all apps gives "list", and security or
                            // general settings give "settings"; no context, or no screen that
                            // opens, gives "none".
                            if (module.openIntent(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                    Uri.parse("package:" + context.getPackageName())))) {
                                return "app";
                            }
                            if (module.openIntent(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES"))) {
                                return "list";
                            }
                        }
                        if (module.openIntent(new Intent("android.settings.SECURITY_SETTINGS"))
                                || module.openIntent(new Intent("android.settings.SETTINGS"))) {
                            return "settings";
                        }
                    }
                    return "none";
                }
            }
        } catch (Throwable t) {
            // Rethrows any checked exception unchanged, without declaring it.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
