/*
 * Keeps at most one dialog per helper: show closes any earlier one first.
 */
package utils

import android.app.Activity
import android.app.ProgressDialog

/** A non-cancelable progress dialog with a message; dismiss is safe when nothing is shown. */
class ProgressDialogUtils(private val activity: Activity) {
    private var dialog: ProgressDialog? = null

    fun show(message: String) {
        dismiss()
        // The arguments make it indeterminate and not cancelable, so Back cannot close it; only
        // dismiss can.
        dialog = ProgressDialog.show(activity, null, message, true, false)
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
