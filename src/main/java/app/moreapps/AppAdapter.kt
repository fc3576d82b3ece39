/*
 * Binds each AppInfo to one recycled grid cell. Every bind sets the icon and the name and installs
 * a fresh click listener that captures that cell's current entry, so a tap hands over the AppInfo
 * itself rather than a position.
 */
package app.moreapps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.AppClickListener
import com.free.fruit.wallpaper.R

/** More-apps grid adapter; a cell tap hands its [AppInfo] to [moreAppClickListener]. */
class AppAdapter(
    val context: Context,
    val apps: List<AppInfo>,
    val moreAppClickListener: AppClickListener
) : RecyclerView.Adapter<AppAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val name: TextView = view.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.more_app_item_fruit, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val app = apps[position]
        // The icon must be a drawable or raw resource id; 0 leaves the cell without an image.
        holder.icon.setImageResource(app.icon)
        holder.name.text = app.name
        // The listener is replaced on every bind, so a recycled cell never reports the entry it
        // showed before.
        holder.itemView.setOnClickListener { moreAppClickListener.onAppClick(app) }
    }

    override fun getItemCount() = apps.size
}
