package utils

import android.graphics.Color
import android.view.View

/** Styling helper for snackbar views. */
object SnackbarViewUtils {
    /**
     * Sets view's background to colorHex and returns its child textId. name only names view;
     * castMessage is the message of the NullPointerException thrown when the child is absent.
     */
    fun findSnackbarText(view: View, name: String, colorHex: String, textId: Int, castMessage: String): View {
        view.setBackgroundColor(Color.parseColor(colorHex))
        return view.findViewById<View>(textId) ?: throw NullPointerException(castMessage)
    }
}
