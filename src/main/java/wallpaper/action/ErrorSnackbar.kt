package wallpaper.action

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Builds the snackbar of an error message. */
object ErrorSnackbar {
    /**
     * A snackbar of message on view for duration. viewName and messageName only name the
     * arguments; anchor is the caller's view again and is not used.
     */
    fun make(
        message: String?,
        view: View,
        viewName: String,
        messageName: String,
        anchor: View,
        duration: Int
    ): Snackbar = Snackbar.make(view, message.toString(), duration)
}
