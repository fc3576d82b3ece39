/*
 * Binds SettingItem rows to recycled views, setting the icon, title and subtitle on each bind.
 * Taps are reported by position only, so the receiver must index a list in the same order as
 * items.
 */
package app.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.SettingsClickListener
import com.free.fruit.wallpaper.R

/** Settings list adapter; a row tap reports its position to [settingsItemClickListener]. */
class SettingAdapter(
    val context: Context,
    val items: List<SettingItem>,
    val settingsItemClickListener: SettingsClickListener
) : RecyclerView.Adapter<SettingAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.setting_item_fruit, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.icon)
        holder.title.text = item.title
        holder.subtitle.text = item.subtitle
        // adapterPosition is read at tap time, not bind time, so moves since binding are
        // reflected. It is RecyclerView.NO_POSITION (-1) if the row has been removed.
        holder.itemView.setOnClickListener { settingsItemClickListener.onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount() = items.size
}
