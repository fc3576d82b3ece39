/*
 * Builds and shows a new dialog on every call; the null OK listener means a tap simply dismisses
 * it.
 */
package utils

import android.app.Activity
import android.app.AlertDialog

/** Shows a note with an OK button. */
class NoteAlertDialog(private val activity: Activity) {
    fun show(title: String, message: String) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("OK", null).show()
    }
}
