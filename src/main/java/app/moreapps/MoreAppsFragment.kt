/*
 * Shows a grid of other apps read from a bundled JSON asset and opens the store page of whichever
 * app is tapped. onCreateView inflates the layout and sets a GridLayoutManager whose column count
 * comes from an integer resource. It then parses the asset into AppInfo entries and hands them to
 * an AppAdapter, with the fragment itself as the click listener. The adapter reports taps back
 * through onAppClick, which checks for an active network before launching a store intent. That
 * intent is tried first as a market: URI, then as an https link if no activity handles the first.
 */
package app.moreapps

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.AppClickListener
import com.free.fruit.wallpaper.R
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class MoreAppsFragment : Fragment(), AppClickListener
{
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        val view = inflater.inflate(R.layout.more_app_fragment_fruit, container, false)

        // Casting a null activity throws, so this relies on onCreateView running only while the
        // fragment is attached.
        val setContext = activity as Context
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // The column count comes from a resource rather than being fixed; for example, a value of
        // 3 lays out three apps per row.
        val spanCount = resources.getInteger(R.integer.span_count)
        recyclerView.layoutManager = GridLayoutManager(setContext, spanCount)

        // Create a list of AppInfo objects from the JSON data
        val appList = ArrayList<AppInfo>()
        // Stays null unless one of the catch blocks below runs, and a non-null value is what
        // triggers the Toast after the try.
        var messages : String? = null
        try
        {
            val inputStream = setContext.assets.open("more_app_data.json")

            val bufferedReader = inputStream.bufferedReader()
            val jsonString = bufferedReader.use { it.readText() }

            val jsonObject = JSONObject(jsonString)
            // The expected shape is a top-level object whose "appdata" key holds an array of
            // objects, each with the string keys appName, appIcon and appPackageName. A missing
            // key makes getJSONArray or getString throw JSONException, which is caught below.
            val jsonArray = jsonObject.getJSONArray("appdata")

            for (i in 0 until jsonArray.length())
            {
                val appObject = jsonArray.getJSONObject(i)
                val name = appObject.getString("appName")
                val icon = appObject.getString("appIcon")
                val packageName = appObject.getString("appPackageName")
                // appIcon is a resource name, not a path. It is looked up among the raw resources
                // of this app's package, and getIdentifier returns 0 when no such resource exists;
                // that 0 is passed on unchanged.
                val iconResource =
                    setContext.resources.getIdentifier(icon, "raw", setContext.packageName)
                val appInfo = AppInfo(name, iconResource, packageName)
                // Entries added before a failing one stay in the list, so a parse error part way
                // through still shows the apps read so far.
                appList.add(appInfo)
            }

        }
        catch (e: IndexOutOfBoundsException)
        {
            messages = e.message.toString()

        }
        catch (e: IllegalStateException)
        {
            messages = e.message.toString()

        }
        catch (e: JSONException)
        {
            messages = e.message.toString()

        }
        messages?.let {
            val message = messages.toString()
            Toast.makeText(setContext, message ,Toast.LENGTH_LONG).show()
        }

        // An empty list, for instance after an error on the first entry, still gets an adapter, so
        // the grid simply shows nothing.
        val adapter =
            AppAdapter(setContext, appList, moreAppClickListener = this)
        recyclerView.adapter = adapter

        return view
    }

    override fun onAppClick(appInfo: AppInfo)
    {
        // Stays false when the fragment has no context, which leads to the else branch. There the
        // same null context also skips the Toast, so the tap has no visible effect.
        var isConnected = false
        context?.apply {
            val connectivityManager = getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            // activeNetworkInfo is null when no network is active, and isConnected then requires
            // the network to be actually connected rather than only connecting.
            val networkInfo = connectivityManager.activeNetworkInfo
            isConnected = networkInfo != null && networkInfo.isConnected()
        }

        if (isConnected)
        {
            // A market: URI is handled only by an installed store app. When none resolves it,
            // startActivity throws ActivityNotFoundException and the catch retries with the web
            // URL for the same package name.
            try
            {
                val packageName = appInfo.packageName
                context?.also {
                    it.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )
                }
            }
            catch (exception: ActivityNotFoundException)
            {
                context?.also {
                    it.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appInfo.packageName)
                        )
                    )
                }
            }
        }
        else
        {
           context?.also {
               Toast.makeText(
                   it,
                   getString(R.string.network_error),
                   Toast.LENGTH_LONG
               ).show()
           }
        }

    }
}
