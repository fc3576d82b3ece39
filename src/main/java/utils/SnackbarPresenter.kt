/*
 * Builds a short snackbar and recolours its background through SnackbarViewUtils. It then styles
 * the text view that helper returns (white, centred, with a check icon on the left) before showing
 * it with a slide animation.
 */
package utils

import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.free.fruit.wallpaper.R
import com.google.android.material.snackbar.Snackbar

/** Shows the app's green success snackbar. */
object SnackbarPresenter {
    fun showSuccess(view: View, text: String) {
        val snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
        SnackbarViewUtils.findSnackbarText(
            snackbar.view,
            "#035106", R.id.snackbar_text
        ).apply {
            setTextColor(Color.WHITE)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
            // This padding is in pixels, not dp, so the gap looks smaller on denser screens.
            compoundDrawablePadding = 15
            gravity = Gravity.CENTER
        }
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
        snackbar.show()
    }
}
