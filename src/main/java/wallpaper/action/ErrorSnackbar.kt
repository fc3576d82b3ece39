package wallpaper.action

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Builds the snackbar of an error message. */
object ErrorSnackbar {
    /** A snackbar of message on view for duration; a null message shows as "null". */
    fun make(message: String?, view: View, duration: Int): Snackbar =
        Snackbar.make(view, message.toString(), duration)
}
