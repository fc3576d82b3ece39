/*
 * One shared instance serves any number of scans; a null path or uri is logged as "null".
 */
package wallpaper.action

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

/** Logs each finished media scan. */
object MediaScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.i("ExternalStorage", "Scanned $path -> $uri")
    }
}
