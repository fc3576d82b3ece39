package wallpaper.util

import android.content.Context
import utils.PageImageResolver

/** The image of page position, or null outside the pages. */
fun Context.resolveImageRes(position: Int): Int? = PageImageResolver.imageResource(this, position)
