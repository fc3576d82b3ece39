/*
 * Shows the app's settings as a vertical, divided list and acts on taps according to their list
 * position. onCreateView builds six SettingItem rows in a fixed order and attaches a
 * SettingAdapter that reports taps to onItemClick. It then starts the banner ad by handing an
 * AdBannerLoader for this fragment and its ad container to d4.m_2.a. onItemClick maps positions 0
 * to 5 to the rows in that same order, so adding, removing or reordering rows means updating its
 * branches too. The share, feedback and more-apps actions first check for an active network and
 * show the network_error string when there is none.
 */
package app.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.SettingsClickListener
import com.free.fruit.wallpaper.R
import java.io.IOException

class SettingsFragment : Fragment(), SettingsClickListener {

    /**
     * Assigned in onCreateView; onItemClick reads it without a check, so a tap arriving before
     * onCreateView would throw UninitializedPropertyAccessException.
     */
    lateinit var settings: SettingsHelper

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.setting_fragment_fruit, container, false)

        val recyclerView= view.findViewById<RecyclerView>(R.id.recyclerView)
        // Both casts throw if the fragment is not attached to an activity when the view is
        // created.
        val context = this.activity as Context
        val  activity = this.activity as Activity
        settings = SettingsHelper(context,0)

        // Set the layout manager
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)

        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)

        // Add the item decoration to the RecyclerView
        recyclerView.addItemDecoration(dividerItemDecoration)

        val settingsHelper = SettingsHelper(context,0)

        // Create a list of SettingItem objects
        val settingsList = mutableListOf<SettingItem>()
        // The order of these rows is the position contract for onItemClick: 0 storage, 1
        // recommend, 2 rate, 3 feedback, 4 more apps, 5 version.
        settingsList.add(SettingItem(R.drawable.ic_storage, "Storage Location", settingsHelper.storageLocation()))
        settingsList.add(SettingItem(R.drawable.ic_share_setting, "Recommend", "Share this app to your friends/family"))
        settingsList.add(SettingItem(R.drawable.ic_rate_review, "Rate this app","Rate us with 5 stars if you like this app" ))
        settingsList.add(SettingItem(R.drawable.ic_feedback, "Feedback", "Write mail to our support team"))
        settingsList.add(SettingItem(R.drawable.ic_apps, "More Apps", "Try our More Application"))
        settingsList.add(SettingItem(R.drawable.ic_android, "App Version", settingsHelper.appVersion()))
        // Set up the custom adapter for the RecyclerView
        val adapter = SettingAdapter(context, settingsList, settingsItemClickListener = this)
        recyclerView.adapter = adapter
        val adContainer = view.findViewById<FrameLayout>(R.id.ad_view_container)
        // The loader is built through the SettingsFragment constructor, which gives it kind 0, so
        // its callback builds the banner through the branch that sizes it from the screen width.
        d4.m_2.a(activity,AdBannerLoader(activity,this,adContainer))
        return view
    }

    override fun onItemClick(position: Int) {

        // Position 1 is the Recommend row: after a connectivity check, it shares a plain-text
        // message containing the app name and a store link for this package.
        if(position == 1)
        {
            var isConnected = false
            // The same check is repeated in the other network branches: isConnected stays false
            // when settings has no context or no network is active.
            settings?.context?.apply {
                val connectivityManager = getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetworkInfo
                isConnected = activeNetwork != null && activeNetwork.isConnected()
            }

            if (isConnected)
            {
              try {
                  // The chooser lets the user pick any app that accepts text/plain. trimMargin
                  // strips the indentation up to each '|', leaving three lines: the
                  // recommendation, a blank line and the link.
                  val shareIntent = Intent(Intent.ACTION_SEND).apply {
                      type = "text/plain"
                      val shareBody = """
                    |Let me Recommend you ${settings?.context!!.getString(R.string.app_name)} Application
                    |
                    |https://play.google.com/store/apps/details?id=${settings?.context!!.packageName}
                """.trimMargin()

                      putExtra(Intent.EXTRA_TEXT, shareBody)
                  }

                  settings.context.startActivity(Intent.createChooser(shareIntent,"Share vai"))
              }
              catch (e : java.lang.Exception)
              {
                  val message = e.message.toString()
                  Toast.makeText(settings.context,message,Toast.LENGTH_LONG).show()

              }
            }
            else
            {
                Toast.makeText(
                    settings.context,
                    settings.context.getString(R.string.network_error),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        else if(position == 2)
        {
            // Rating is left entirely to SettingsHelper.rateApp, with no connectivity check at
            // this point.
            settings?.rateApp()
        }
        else if(position == 3)
        {
            // Position 3 is the Feedback row. It needs both a network and the Gmail package
            // installed, and each missing condition gets its own Toast.
            var isConnected = false
            settings?.context?.apply {
                val connectivityManager = getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetworkInfo
                isConnected = activeNetwork != null && activeNetwork.isConnected()
            }

            if (isConnected)
            {
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // so the flag becomes true only when the call returns normally.
                var gmailInstalled = false
                val packageManager = settings.context.packageManager
                try {
                    packageManager.getPackageInfo("com.google.android.gm", 0)
                    gmailInstalled = true
                } catch (e: android.content.pm.PackageManager.NameNotFoundException) {

                }

                if (gmailInstalled) {
                    // Gmail app installed on device
                    val to = "support@app.example" // Recipient email address
                    val subject = "" // Email subject
                    val body = ""    // Email body/message text

                    // setPackage restricts the intent to the Gmail package, so no chooser appears.
                    // If that app cannot take the intent, the ActivityNotFoundException below is
                    // caught and a short Toast is shown.
                    val emailIntent = Intent(Intent.ACTION_SEND).apply {
                        putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
                        putExtra(Intent.EXTRA_SUBJECT, subject)
                        putExtra(Intent.EXTRA_TEXT, body)
                        type = "message/rfc822" // Set the MIME type to open Gmail app
                        setPackage("com.google.android.gm") // Open Gmail app

                    }
                   settings.context.apply {
                       try {
                           this.startActivity(emailIntent)
                       }catch (e : ActivityNotFoundException)
                       {
                           e.printStackTrace()
                           Toast.makeText(this,"Not Found",Toast.LENGTH_SHORT).show()
                       }

                   }

                }
                else
                {
                    val text = "Please Download Gmail App and try to give feedback again"
                    Toast.makeText(
                        settings.context,
                        text,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            else
            {
                Toast.makeText(
                    settings.context,
                    settings.context.getString(R.string.network_error),
                    Toast.LENGTH_LONG
                ).show()
            }



        }
        else if(position == 4)
        {
            // Position 4 opens the store's listing of apps by the publisher named in the
            // developer_name string. It uses the same market-then-https fallback that
            // MoreAppsFragment uses for single apps.
            var isConnected = false
            settings?.context?.apply {
                val connectivityManager = getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetworkInfo
                isConnected = activeNetwork != null && activeNetwork.isConnected()
            }
            if (isConnected)
            {
               try {
                   settings?.context!!.also {
                       it.startActivity(Intent(Intent.ACTION_VIEW,
                           Uri.parse("market://search?q=pub:"+ settings?.context!!.getString(R.string.developer_name))))
                   }

               }
               catch (err: ActivityNotFoundException)
               {
                   settings?.context!!.also {
                       it.startActivity(Intent(Intent.ACTION_VIEW,
                           Uri.parse("https://play.google.com/store/apps/developer?id="+ settings?.context!!.getString(R.string.developer_name))))
                   }

               }
               catch (e : IOException)
               {
                   val message = e.message.toString()
                   Toast.makeText(settings.context,message,Toast.LENGTH_LONG).show()

               }
            }
            else
            {
                Toast.makeText(
                    settings.context,
                    settings.context.getString(R.string.network_error),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        else
        {
            // Positions 0 and 5 show their subtitle values again in a Toast, recomputed from
            // SettingsHelper at tap time. Any position outside 0 to 5 shows a fixed error text.
            // Nothing is shown when the fragment has no context.
            context?.also {
                when(position)
                {
                    0 -> {
                        val message = settings.storageLocation()
                        Toast.makeText(it,message,Toast.LENGTH_LONG).show()
                    }
                    5 -> {
                        val message = settings.appVersion()
                        Toast.makeText(it,message,Toast.LENGTH_LONG).show()
                    }
                    else -> {
                        val message = "Not Found Error"
                        Toast.makeText(it,message,Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
    companion object
    {
        @JvmField
        val defaultIndex : Int = 0
    }


}
