/*
 * Recolours first and looks up the text view second. parseColor throws IllegalArgumentException on
 * an unknown colour string, so in that case the lookup never runs.
 */
package utils

import android.graphics.Color
import android.view.View
import android.widget.TextView

/** Styling helper for snackbar views. */
object SnackbarViewUtils {
    /** Sets view's background to colorHex and returns its text view textId. */
    fun findSnackbarText(view: View, colorHex: String, textId: Int): TextView {
        view.setBackgroundColor(Color.parseColor(colorHex))
        return view.findViewById(textId)
    }
}
