/*
 * Returns four drawable ids in fixed page order, building a new list on each call. imageResource
 * maps position 2 to wallpaper_3, and 4 or -1 to null.
 */
package utils

import android.content.Context
import com.free.fruit.wallpaper.R

/** The wallpaper images of the viewer's pages. */
object PageImageResolver {
    fun pages(context: Context): List<Int> =
        listOf(R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3, R.drawable.wallpaper_4)

    /** The image of page position, or null outside the pages. */
    fun imageResource(context: Context, position: Int): Int? = pages(context).getOrNull(position)
}
