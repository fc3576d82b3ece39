/*
 * Derives settings text and actions from the context: the folder reported as the download place,
 * the installed version name, and a view intent for the store listing. Each call reads the context
 * or package manager afresh; nothing is cached.
 */
package app.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.free.fruit.wallpaper.R

/** Settings helpers: where downloads go, the app version and the store rating page. [kind] is not read. */
class SettingsHelper(val context: Context, kind: Int) {

    // Matches the paths FruitFullScreenWallpaper reports after saving.
    fun storageLocation(): String {
        val name = context.getString(R.string.app_name)
        // From API 29 the path is storage_location_text, then Pictures, then the app name. Older
        // versions start from the external storage root instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            context.getString(R.string.storage_location_text) + "/" + Environment.DIRECTORY_PICTURES + "/" + name
        else
            Environment.getExternalStorageDirectory().absolutePath + "/" + name
    }

    fun appVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    // The store app first; the web listing when nothing handles market:.
    fun rateApp() {
        val id = context.packageName
        try {
            open("market://details?id=$id")
        } catch (e: ActivityNotFoundException) {
            // This call sits outside the try, so if no browser handles it either, its
            // ActivityNotFoundException reaches the caller.
            open("https://play.google.com/store/apps/details?id=$id")
        }
    }

    private fun open(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
