/*
 * Shows, on each page, the drawable at that position in pages; the page count is the list's size,
 * so the list must not change without notifying the adapter.
 */
package wallpaper.action

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.free.fruit.wallpaper.R

/** ViewPager2 adapter showing one wallpaper image of pages a page. */
class WallpaperPagerAdapter(
    private val activity: Activity,
    private val pages: List<Int>
) : RecyclerView.Adapter<WallpaperPagerAdapter.PageHolder>() {

    /** Holds the page's image view. */
    class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(
        LayoutInflater.from(activity).inflate(R.layout.wallpaper_page_item_fruit, parent, false) as ImageView
    )

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.image.setImageResource(pages[position])
    }

    override fun getItemCount() = pages.size
}
