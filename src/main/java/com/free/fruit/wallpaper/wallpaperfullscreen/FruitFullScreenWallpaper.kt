/*
 * Shows the app's bundled wallpaper images in a ViewPager2 and lets the user save the visible page
 * as a JPEG, share it, or set it as the system wallpaper, reporting each outcome in a colored
 * Snackbar. The pager's current item decides which image both the save path and the wallpaper path
 * decode. Saving runs inside a DownloadTask: on Android 10 and later it goes through MediaStore,
 * and on earlier versions it writes a file under the external storage root after a runtime
 * permission check that can re-enter checkStorageAndDownload. Each finished DownloadTask bumps a
 * counter in the "Show_ratting_Dialog" preferences, which showAdsOrRating later reads to choose
 * between an interstitial ad, an in-app review request or nothing. The fields adsEnabled,
 * adsShownCount and wallpaperSet carry that state across calls, and every lateinit view and helper
 * is valid only once onCreate has run.
 */
package com.free.fruit.wallpaper.wallpaperfullscreen

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.WallpaperManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.viewpager2.widget.ViewPager2
import com.free.fruit.wallpaper.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import d4.m_2
import androidx.appcompat.app.AppCompatActivity
import app.ads.InterstitialAdLoader
import utils.NoteAlertDialog
import utils.PageImageResolver
import utils.ProgressDialogUtils
import utils.ReviewRequestCallback
import utils.SnackbarPresenter
import utils.SnackbarViewUtils
import app.settings.SettingsHelper
import share.ShareClickListener
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Random
import wallpaper.action.AdInitCallback
import wallpaper.action.ErrorSnackbar
import wallpaper.action.MediaScanListener
import wallpaper.action.WallpaperActionListener
import wallpaper.action.WallpaperPagerAdapter

class FruitFullScreenWallpaper : AppCompatActivity() {

    lateinit var settingsHelper: SettingsHelper
    lateinit var progressDialogUtils: ProgressDialogUtils
    lateinit var noteAlertDialog: NoteAlertDialog
    lateinit var btnDownload: LinearLayout
    lateinit var btnShare: LinearLayout
    lateinit var btnWallpaper: LinearLayout
    lateinit var coordinator: CoordinatorLayout
    lateinit var viewpager2: ViewPager2
    lateinit var adsLoader: InterstitialAdLoader
    /**
     * While true, onBackPressed may show an interstitial. showAdsOrRating clears it in both its ad
     * branch and its review branch, and nothing here sets it back, so after the first ad or review
     * request back presses stop showing ads for this activity instance.
     */
    var adsEnabled = true
    /**
     * Counts interstitials handed to showAd by showAdsOrRating. DownloadTask.onPostExecute stops
     * scheduling further prompts once this exceeds 3, so that path can show at most four ads per
     * activity instance.
     */
    var adsShownCount = 0
    /**
     * setHomeWallpaper sets this before it tries anything, so it stays true even when setting
     * fails. DownloadTask.onPostExecute treats it as one of the two conditions that allow a
     * delayed showAdsOrRating.
     */
    var wallpaperSet = false
    lateinit var vibrator: Vibrator

    /**
     * Maps results from three request codes to Snackbars: 1001 reports wallpaper setting, 2000
     * reports sharing, and 2024 picks its message from the "tag" extra. A cancelled result under
     * 1001 or 2000 only logs, and any other non-OK result code counts as failure. The checks are
     * separate ifs rather than else-ifs, but each compares against a distinct code, so at most one
     * runs per call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // Throughout this class, success messages use #035106 and failures use
                    // #5C0202.
                    val snackbar = Snackbar.make(coordinator, "Wallpaper Set Success", Snackbar.LENGTH_SHORT)
                    SnackbarViewUtils.findSnackbarText(
                        snackbar.view,
                        "#035106", R.id.snackbar_text
                    ).apply {
                        setTextColor(Color.WHITE)
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
                        compoundDrawablePadding = 15
                        gravity = Gravity.CENTER
                    }
                    snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                    snackbar.show()
                }
                Activity.RESULT_CANCELED -> {
                    Log.i("Tag", "Wallpaper set Canceled")
                }
                else -> {
                    val snackbar = Snackbar.make(coordinator, "Wallpaper Set Failed", Snackbar.LENGTH_SHORT)
                    SnackbarViewUtils.findSnackbarText(
                        snackbar.view,
                        "#5C0202", R.id.snackbar_text
                    ).apply {
                        setTextColor(Color.WHITE)
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                        compoundDrawablePadding = 15
                        gravity = Gravity.CENTER
                    }
                    snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                    snackbar.show()
                }
            }
        }

        if (requestCode == 2000) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val snackbar = Snackbar.make(coordinator, "Wallpaper Share Completed", Snackbar.LENGTH_SHORT)
                    SnackbarViewUtils.findSnackbarText(
                        snackbar.view,
                        "#035106", R.id.snackbar_text
                    ).apply {
                        setTextColor(Color.WHITE)
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
                        compoundDrawablePadding = 15
                        gravity = Gravity.CENTER
                    }
                    snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                    snackbar.show()
                }
                Activity.RESULT_CANCELED -> {
                    Log.i("Tag", "Share Canceled")
                }
                else -> {
                    val snackbar = Snackbar.make(coordinator, "Wallpaper Share Failed", Snackbar.LENGTH_SHORT)
                    SnackbarViewUtils.findSnackbarText(
                        snackbar.view,
                        "#5C0202", R.id.snackbar_text
                    ).apply {
                        setTextColor(Color.WHITE)
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                        compoundDrawablePadding = 15
                        gravity = Gravity.CENTER
                    }
                    snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                    snackbar.show()
                }
            }
        }

        if (requestCode == 2024 && resultCode == Activity.RESULT_OK) {
            // Under 2024 only RESULT_OK is handled. A missing "tag" extra, or a value other than
            // "home", "lock" or "home_and_lock", returns before any Snackbar is built; for
            // example, tag "lock" shows the lock-screen success string.
            val type = data?.getStringExtra("tag") ?: return
            val msg = when (type) {
                "home" -> getString(R.string.set_success_home_screen)
                "lock" -> getString(R.string.set_success_lock_screen)
                "home_and_lock" -> getString(R.string.set_success_home_and_lock_screen)
                else -> return
            }
            val snackbar = Snackbar.make(coordinator, msg, Snackbar.LENGTH_SHORT)
            SnackbarViewUtils.findSnackbarText(
                snackbar.view,
                "#035106", R.id.snackbar_text
            ).apply {
                setTextColor(Color.WHITE)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
                compoundDrawablePadding = 15
                gravity = Gravity.CENTER
            }
            snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            snackbar.show()
        }
    }

    /**
     * Shows an interstitial on roughly half of back presses. The network must be connected, the
     * loader assigned, adsEnabled still true, and nextInt(2) must return 0 (defaultStatus).
     * Whether or not an ad is shown, the press is then forwarded so the activity still goes back.
     */
    override fun onBackPressed() {
        val random = Random()
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // The && chain short-circuits, so the isInitialized check runs before adsLoader is touched
        // and a lateinit that was never assigned cannot throw here.
        if (networkInfo != null && networkInfo.isConnected && ::adsLoader.isInitialized
            && random.nextInt(2) == defaultStatus && adsEnabled
        ) {
            adsLoader.showAd()
        }
        // Forwarding to onBackPressedDispatcher lets any registered back callbacks handle the
        // press before the default back behavior applies.
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Views and helpers are bound first because every other method and the click listeners read
     * these lateinit fields. The pager is then filled with PageImageResolver.pages and moved,
     * without a scroll animation, to the "wallpaperPosition" extra, or to page 0 when the extra is
     * absent.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallpaper_full_screen_activity_fruit)
        supportActionBar?.hide()

        progressDialogUtils = ProgressDialogUtils(this)
        settingsHelper = SettingsHelper(this, 0)
        noteAlertDialog = NoteAlertDialog(this)

        btnDownload = findViewById(R.id.btn_download)
        btnShare = findViewById(R.id.btn_share)
        btnWallpaper = findViewById(R.id.btn_wallpaper)
        coordinator = findViewById(R.id.coordinator)
        viewpager2 = findViewById(R.id.viewPager)

        try {
            val startPosition = intent.getIntExtra("wallpaperPosition", DEFAULT_INDEX)
            val pager = WallpaperPagerAdapter(this, PageImageResolver.pages(this))
            viewpager2.adapter = pager
            viewpager2.setCurrentItem(startPosition, false)
            viewpager2.currentItem = startPosition
        } catch (e: NullPointerException) {
            // A NullPointerException while building the pager becomes a long Toast showing its
            // message. The rest of onCreate still runs, so the ad container and the buttons are
            // still wired.
            Toast.makeText(this, e.message.toString(), Toast.LENGTH_LONG).show()
        }

        val adContainer: FrameLayout = findViewById(R.id.ad_view_container)
        m_2.a(this, AdInitCallback(this, adContainer))

        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // Download and set-wallpaper share one listener class and differ only by the selection
        // constant: 0 for download, 1 for wallpaper.
        btnDownload.setOnClickListener(WallpaperActionListener(this, DOWNLOAD_FRAGMENTS_SELECTION))
        btnShare.setOnClickListener(ShareClickListener(this))
        btnWallpaper.setOnClickListener(WallpaperActionListener(this, WALLPAPER_FRAGMENTS_SELECTION))
    }

    /**
     * Handles only request code 1026, which checkStorageAndDownload uses. On API 23 to 28 a
     * granted read permission restarts checkStorageAndDownload from the top, repeating the space
     * check and the decoding. When the permission is still missing, or the device is outside that
     * range, a "Permission Denied!" Toast is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == READ_STORAGE_PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.M..Build.VERSION_CODES.P &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                checkStorageAndDownload()
            } else {
                Toast.makeText(this, "Permission Denied!", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Saves the pager's current image. It first refuses when the external storage root has fewer
     * than 25,000,000 bytes free, showing a dialog instead: 24,000,000 free bytes stops here,
     * while 30,000,000 continues. It then decodes the drawable for the current page, asks for
     * storage permission on API 23 to 28 if needed, and hands the write to a DownloadTask, which
     * uses MediaStore on API 29 and later or a plain file otherwise.
     */
    fun checkStorageAndDownload() {
        val external = Environment.getExternalStorageDirectory()
        // Free space in bytes is available blocks times block size. The log shows whole KiB once
        // the value reaches 1024, so 5,000,000 bytes logs 4882, while 900 bytes logs 900
        // unchanged.
        val size = StatFs(external.absolutePath).run { availableBlocksLong * blockSizeLong }
        Log.i("FREESTORAGE", (if (size >= 1024) size / 1024 else size).toString())

        val space = Environment.getExternalStorageDirectory()
        Log.i("Space", "Space : " + space.freeSpace)

        if (Environment.getExternalStorageDirectory().freeSpace < 25000000) {
            noteAlertDialog.show(
                getString(R.string.not_enough_title),
                "Download Wallpaper " + getString(R.string.not_enough_msg)
            )
            return
        }

        try {
            val position = viewpager2.currentItem
            // Pages are 0-based but file names are 1-based: position 0 becomes file number 1,
            // which the save methods format as _01.
            val fileNumber = position + 1
            val folder = getString(R.string.app_name)
            val res = PageImageResolver.imageResource(this, position)
            // Decoding happens on the calling thread before the permission check, so when
            // permission must be requested this bitmap is dropped and the callback decodes it
            // again. A null resource id or an undecodable resource leaves bitmap null and leads to
            // the "Null Pointer" Snackbar below.
            val bitmap = if (res != null) BitmapFactory.decodeResource(resources, res) else null

            if (bitmap != null) {
                // Only API 23 to 28 check permission at runtime here. The request returns early,
                // and the flow resumes through onRequestPermissionsResult with code 1026.
                if (Build.VERSION.SDK_INT in Build.VERSION_CODES.M..Build.VERSION_CODES.P) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            READ_STORAGE_PERMISSION_REQUEST_CODE
                        )
                        return
                    }
                }

                // The lambda captures the bitmap and the names. DownloadTask runs it on a
                // background thread after onPreExecute shows the progress dialog and before
                // onPostExecute dismisses it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DownloadTask(this, "Downloading Wallpaper...") {
                        saveToMediaStore(bitmap, folder, position, fileNumber)
                    }.execute()
                } else {
                    DownloadTask(this, "Downloading Wallpaper...") {
                        saveToExternalStorage(bitmap, folder, position, fileNumber)
                    }.execute()
                }
            } else {
                // Reached when the current page has no image resource or it could not be decoded.
                // Here the red background is set directly on the Snackbar view instead of through
                // SnackbarViewUtils.
                val snackbar = Snackbar.make(coordinator, "Null Pointer", Snackbar.LENGTH_SHORT)
                val snackbarView = snackbar.view
                snackbarView.setBackgroundColor(Color.parseColor("#5C0202"))
                (snackbarView.findViewById<View>(R.id.snackbar_text) as TextView).apply {
                    setTextColor(Color.WHITE)
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                    compoundDrawablePadding = 15
                    gravity = Gravity.CENTER
                }
                snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                snackbar.show()
            }
        } catch (e: NullPointerException) {
            // Only exceptions thrown on this thread before the task starts reach these handlers;
            // failures inside the save lambda are handled by DownloadTask.doInBackground.
            val snackbar = ErrorSnackbar.make(e.message, coordinator, Snackbar.LENGTH_SHORT)
            SnackbarViewUtils.findSnackbarText(
                snackbar.view,
                "#5C0202", R.id.snackbar_text
            ).apply {
                setTextColor(Color.WHITE)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                compoundDrawablePadding = 15
                gravity = Gravity.CENTER
            }
            snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            snackbar.show()
        } catch (e: FileNotFoundException) {
            val snackbar = ErrorSnackbar.make(e.message, coordinator, Snackbar.LENGTH_SHORT)
            SnackbarViewUtils.findSnackbarText(
                snackbar.view,
                "#5C0202", R.id.snackbar_text
            ).apply {
                setTextColor(Color.WHITE)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                compoundDrawablePadding = 15
                gravity = Gravity.CENTER
            }
            snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            snackbar.show()
        }
    }

    /**
     * Writes the bitmap into the shared Pictures collection at Pictures/<folderName> through
     * MediaStore, and does nothing below API 29. If a row whose relative path and display name
     * contain the directory and file name already exists, it only reports that location and writes
     * nothing, so an earlier download of the same page is kept.
     */
    fun saveToMediaStore(bitmap: Bitmap, folderName: String, position: Int, fileNumber: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val appName = getString(R.string.app_name)
            // Single-digit numbers get a leading zero
            val fileName = if (fileNumber <= 9) {
                // For an app name "My App", file number 7 gives My_App_07.jpg and file number 12
                // gives My_App_12.jpg.
                appName.replace(" ", "_") + "_0" + fileNumber + ".jpg"
            } else {
                appName.replace(" ", "_") + "_" + fileNumber + ".jpg"
            }

            val directory = Environment.DIRECTORY_PICTURES + "/" + folderName

            val projection = arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.RELATIVE_PATH)
            // LIKE with % on both sides matches substrings, so a longer path containing the
            // directory, or a name with a prefix before the file name, also counts as an existing
            // copy. The values are passed as selection arguments rather than spliced into the SQL.
            val selection = "${MediaStore.Images.Media.RELATIVE_PATH} like ? and ${MediaStore.Images.Media.DISPLAY_NAME} like ?"
            val selectionArgs = arrayOf("%$directory%", "%$fileName%")

            val cursor = this.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, null
            )

            // use closes the cursor after reading the count. The !! throws a NullPointerException
            // when the query returns null, and nothing in this method catches it.
            if (cursor!!.use { it.count } > 0) {
                SnackbarPresenter.showSuccess(
                    coordinator,
                    getString(R.string.storage_location_text) + "/" + Environment.DIRECTORY_PICTURES + "/" + folderName + "/" + fileName
                )
            } else {
                val resolver = this.contentResolver
                val inserted = ContentValues().apply {
                    put(MediaStore.MediaColumns.TITLE, fileName)
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderName)
                }
                // The row is inserted first and the JPEG is then streamed into the returned Uri.
                // Both catch blocks delete that row on failure, so no empty image entry remains in
                // the collection.
                val imageUri: Uri? = resolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), inserted)
                try {
                    val fos: OutputStream? = if (imageUri == null) null else resolver.openOutputStream(imageUri)
                    fos.use {
                        // Quality 100 is the highest JPEG setting; use closes the stream when the
                        // block ends, after the flush.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fos?.flush()
                    }

                    SnackbarPresenter.showSuccess(
                        coordinator,
                        getString(R.string.storage_location_text) + "/" + Environment.DIRECTORY_PICTURES + "/" + folderName + "/" + fileName
                    )
                } catch (e: FileNotFoundException) {
                    // FileNotFoundException is caught before the general Exception handler. Both
                    // handlers remove the inserted row and show the exception message, so they
                    // differ only in which exception type reaches them.
                    if (imageUri != null) resolver.delete(imageUri, null, null)
                    val snackbar = ErrorSnackbar.make(e.message, coordinator, Snackbar.LENGTH_SHORT)
                    SnackbarViewUtils.findSnackbarText(
                        snackbar.view,
                        "#5C0202", R.id.snackbar_text
                    ).apply {
                        setTextColor(Color.WHITE)
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                        compoundDrawablePadding = 15
                        gravity = Gravity.CENTER
                    }
                    snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                    snackbar.show()
                } catch (e: Exception) {
                    if (imageUri != null) resolver.delete(imageUri, null, null)
                    val snackbar = ErrorSnackbar.make(e.message, coordinator, Snackbar.LENGTH_SHORT)
                    SnackbarViewUtils.findSnackbarText(
                        snackbar.view,
                        "#5C0202", R.id.snackbar_text
                    ).apply {
                        setTextColor(Color.WHITE)
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                        compoundDrawablePadding = 15
                        gravity = Gravity.CENTER
                    }
                    snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                    snackbar.show()
                }
            }
        }
    }

    fun saveToExternalStorage(bitmap: Bitmap, folderName: String, position: Int, fileNumber: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val sdCard = Environment.getExternalStorageDirectory()
            val directory = File(sdCard.absolutePath + "/" + folderName + "/")
            // mkdirs creates any missing parents and returns false when the directory already
            // exists; its result is ignored, so both cases continue.
            directory.mkdirs()

            val appName = getString(R.string.app_name)
            // Single-digit numbers get a leading zero
            val fileName = if (fileNumber <= 9) {
                appName.replace(" ", "_") + "_0" + fileNumber + ".jpg"
            } else {
                appName.replace(" ", "_") + "_" + fileNumber + ".jpg"
            }

            val image = File(directory, fileName)
            if (image.exists()) image.delete()

            try {
                image.createNewFile()
                val fos = FileOutputStream(image)
                fos.use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                }

                val absolutePath: String = image.absolutePath
                // The success Snackbar shows the file's full absolute path rather than the
                // storage_location_text string used by the MediaStore path.
                val snackbar = Snackbar.make(coordinator, absolutePath, Snackbar.LENGTH_SHORT)
                val snackbarView = snackbar.view
                snackbarView.setBackgroundColor(Color.parseColor("#035106"))
                (snackbarView.findViewById<View>(R.id.snackbar_text) as TextView).apply {
                    setTextColor(Color.WHITE)
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
                    compoundDrawablePadding = 15
                    gravity = Gravity.CENTER
                }
                snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                snackbar.show()
            } catch (e: FileNotFoundException) {
                val snackbar = Snackbar.make(coordinator, "File Not Found", Snackbar.LENGTH_SHORT)
                SnackbarViewUtils.findSnackbarText(
                    snackbar.view,
                    "#5C0202", R.id.snackbar_text
                ).apply {
                    setTextColor(Color.WHITE)
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                    compoundDrawablePadding = 15
                    gravity = Gravity.CENTER
                }
                snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                snackbar.show()
            } catch (e: Exception) {
                val snackbar = Snackbar.make(coordinator, e.message.toString(), Snackbar.LENGTH_SHORT)
                SnackbarViewUtils.findSnackbarText(
                    snackbar.view,
                    "#5C0202", R.id.snackbar_text
                ).apply {
                    setTextColor(Color.WHITE)
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                    compoundDrawablePadding = 15
                    gravity = Gravity.CENTER
                }
                snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                snackbar.show()
            }

            MediaScannerConnection.scanFile(
                this,
                arrayOf<String>(File(image.absolutePath).toString()),
                null,
                MediaScanListener
            )
        }
    }

    /**
     * Sets the current pager image, scaled by createWallpaperBitmap, as the system wallpaper with
     * WallpaperManager.setBitmap, then reports the result. wallpaperSet is raised before the
     * attempt, so a failed attempt still enables the post-download prompt. FileNotFoundException
     * is caught ahead of its parent IOException and shows the exception message; any other
     * IOException shows the home-screen failure string.
     */
    fun setHomeWallpaper() {
        wallpaperSet = true
        val wallpaperManager = WallpaperManager.getInstance(this)
        try {
            val bitmap = createWallpaperBitmap(wallpaperManager)
            wallpaperManager.setBitmap(bitmap)
            val snackbar = Snackbar.make(coordinator, getString(R.string.set_success_home_screen), Snackbar.LENGTH_SHORT)
            val snackbarView = snackbar.view
            snackbarView.setBackgroundColor(Color.parseColor("#035106"))
            (snackbarView.findViewById<View>(R.id.snackbar_text) as TextView).apply {
                setTextColor(Color.WHITE)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
                compoundDrawablePadding = 15
                gravity = Gravity.CENTER
            }
            snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            snackbar.show()
        } catch (e: NullPointerException) {
            val snackbar = ErrorSnackbar.make(e.message, coordinator, Snackbar.LENGTH_SHORT)
            SnackbarViewUtils.findSnackbarText(
                snackbar.view,
                "#5C0202", R.id.snackbar_text
            ).apply {
                setTextColor(Color.WHITE)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                compoundDrawablePadding = 15
                gravity = Gravity.CENTER
            }
            snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            snackbar.show()
        } catch (e: FileNotFoundException) {
            val snackbar = ErrorSnackbar.make(e.message, coordinator, Snackbar.LENGTH_SHORT)
            SnackbarViewUtils.findSnackbarText(
                snackbar.view,
                "#5C0202", R.id.snackbar_text
            ).apply {
                setTextColor(Color.WHITE)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                compoundDrawablePadding = 15
                gravity = Gravity.CENTER
            }
            snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            snackbar.show()
        } catch (e: IOException) {
            val snackbar = Snackbar.make(coordinator, getString(R.string.set_failed__home_screen), Snackbar.LENGTH_SHORT)
            SnackbarViewUtils.findSnackbarText(
                snackbar.view,
                "#5C0202", R.id.snackbar_text
            ).apply {
                setTextColor(Color.WHITE)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                compoundDrawablePadding = 15
                gravity = Gravity.CENTER
            }
            snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            snackbar.show()
        }
    }

    /**
     * DownloadTask.onPostExecute schedules this one second after a save. It vibrates once and
     * then, with a connected network, shows an interstitial, requests an in-app review, or does
     * nothing. nextInt(3) yields 0, 1 or 2, so with a steady connection the ad branch runs about a
     * third of the time. The review branch runs only when the draw was not 0 and the stored
     * download counter is at least 8.
     */
    fun showAdsOrRating() {
        val nextInt = Random().nextInt(3)
        val ratingPreferences = getSharedPreferences("Show_ratting_Dialog", Context.MODE_PRIVATE)
        Log.d("TAG", "number " + ratingPreferences.getInt("Show_ratting_Dialog_Key", DEFAULT_INDEX))
        val networkInfo = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            val currentNetworkInfo =
                (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            // With connected true, a draw of 0 makes the first condition true, which equals
            // connected, so the ad branch runs. A draw of 2 with a stored count of 9 skips it and
            // takes the review branch. A draw of 1 with a count of 3 reaches else.
            val connected = currentNetworkInfo != null && currentNetworkInfo.isConnected
            // A branch is taken when its condition matches the current connection state
            when (connected) {
                (nextInt == 0) -> {
                    vibrateDevice()
                    if (isFinishing) return
                    if (!::adsLoader.isInitialized) return
                    // adsEnabled is cleared before the ad-availability check, so back presses stop
                    // showing ads even when no interstitial was loaded and this branch returns
                    // early.
                    adsEnabled = false
                    // The early returns leave adsShownCount unchanged, so it counts only ads
                    // actually passed to showAd.
                    if (adsLoader.interstitialAd == null) return
                    adsLoader.showAd()
                    // The ++ inside the string template increments the field as well as logging
                    // the new value.
                    Log.d("TAG", "Show Ads Maximum Ads : ${++adsShownCount}")
                }
                (getSharedPreferences("Show_ratting_Dialog", Context.MODE_PRIVATE)
                    .getInt("Show_ratting_Dialog_Key", DEFAULT_INDEX) >= 8) -> {
                    vibrateDevice()
                    if (isFinishing) return
                    adsEnabled = false
                    val editor = getSharedPreferences("Show_ratting_Dialog", Context.MODE_PRIVATE).edit()
                    // The counter is reset to 1, not 0, so the next review request needs seven
                    // more completed downloads (1 to 8).
                    editor.putInt("Show_ratting_Dialog_Key", 1)
                    editor.apply()
                    val reviewManager = ReviewManagerFactory.create(this)
                    reviewManager.requestReviewFlow()
                        .addOnCompleteListener(ReviewRequestCallback(reviewManager, this))
                    Log.d("TAG", "Show Ratting Dialog")
                }
                else -> {
                    vibrateDevice()
                    Log.d("TAG", "Else Nothing Show")
                }
            }
        } else {
            vibrateDevice()
            Log.d("TAG", "Else 1 Nothing Show")
        }
    }

    /**
     * Gives a single 80 ms pulse: API 26 and later use a one-shot VibrationEffect at the default
     * amplitude, and older versions use the duration-only overload.
     */
    fun vibrateDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(80)
        }
    }

    /**
     * Dismisses the progress dialog before teardown. A task started earlier may still be running,
     * and its onPostExecute skips the dismissal once the activity is destroyed.
     */
    override fun onDestroy() {
        progressDialogUtils.dismiss()
        super.onDestroy()
    }

    /**
     * Runs an arbitrary action on a background thread behind the progress dialog, like
     * DownloadTask but without updating the download counter or scheduling prompts. As an inner
     * class it reads the activity's fields and lifecycle state, so it keeps a reference to the
     * activity until it finishes; the lint warning about that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    inner class ProgressTask(message: String, private val action: () -> Unit) :
        AsyncTask<String, Void, Void>() {

        private var message: String = ""

        init {
            // The constructor parameter shadows the property, so the init block copies it into the
            // property that onPreExecute reads.
            this@ProgressTask.message = message
        }

        /**
         * action runs on the AsyncTask worker thread. Any Exception it throws is caught here,
         * turned into an error Snackbar with its message, and followed by a dialog dismissal; the
         * method then returns null as its Void result, so onPostExecute still runs.
         */
        override fun doInBackground(vararg params: String): Void? {
            try {
                action()
            } catch (e: Exception) {
                val snackbar = Snackbar.make(coordinator, e.message.toString(), Snackbar.LENGTH_SHORT)
                SnackbarViewUtils.findSnackbarText(
                    snackbar.view,
                    "#5C0202", R.id.snackbar_text
                ).apply {
                    setTextColor(Color.WHITE)
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                    compoundDrawablePadding = 15
                    gravity = Gravity.CENTER
                }
                snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                snackbar.show()
                if (!isFinishing) progressDialogUtils.dismiss()
            }
            return null
        }

        /**
         * Runs on the main thread after doInBackground, and dismisses the dialog only while the
         * activity is neither destroyed nor finishing.
         */
        override fun onPostExecute(result: Void?) {
            if (!isDestroyed && !isFinishing) {
                progressDialogUtils.dismiss()
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            if (!isFinishing) progressDialogUtils.show(this.message)
        }
    }

    /**
     * Builds the wallpaper bitmap from the current page. It suggests the display's pixel size to
     * WallpaperManager, reads back the desired minimum size, decodes the page's raw resource, and
     * scales it to exactly that size with filtering, so the aspect ratio can change. For example,
     * a 1440×2560 image on a device reporting 1080×2400 is scaled to 1080×2400.
     */
    fun createWallpaperBitmap(wallpaperManager: WallpaperManager): Bitmap {
        val currentPosition = viewpager2.currentItem
        val displayMetrics = applicationContext.resources.displayMetrics
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        wallpaperManager.suggestDesiredDimensions(width, height)

        val desiredWidth = wallpaperManager.desiredMinimumWidth
        val desiredHeight = wallpaperManager.desiredMinimumHeight

        val res = PageImageResolver.imageResource(this, currentPosition)
        val inputStream = if (res != null) resources.openRawResource(res) else null
        // use closes the raw resource stream after decoding, and also accepts the null stream
        // produced when no resource id is found.
        val rawBitmap = inputStream.use { BitmapFactory.decodeStream(it) }
        return Bitmap.createScaledBitmap(rawBitmap, desiredWidth, desiredHeight, true)
    }

    /**
     * Returns a File named name in the app's external files directory when external storage is
     * mounted, and falls back to the app's internal files directory otherwise.
     */
    fun getStorageFile(name: String): File {
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            File(getExternalFilesDir(null), name)
        } else {
            File(filesDir, name)
        }
    }

    /**
     * Runs a save action on a background thread behind the progress dialog. On completion it
     * counts the download in the "Show_ratting_Dialog" preferences and may schedule
     * showAdsOrRating; context is used only for that preference access.
     */
    @SuppressLint("StaticFieldLeak")
    inner class DownloadTask(
        private val context: Context,
        message: String,
        private val action: () -> Unit
    ) : AsyncTask<String, Void, Void>() {

        private var message: String = ""

        init {
            this@DownloadTask.message = message
        }

        /**
         * Error handling matches ProgressTask.doInBackground: a thrown Exception becomes an error
         * Snackbar plus an early dialog dismissal, and the task still completes normally, so
         * onPostExecute runs.
         */
        override fun doInBackground(vararg params: String): Void? {
            try {
                action()
            } catch (e: Exception) {
                val msg = e.message.toString()
                val snackbar = Snackbar.make(coordinator, msg, Snackbar.LENGTH_SHORT)
                SnackbarViewUtils.findSnackbarText(
                    snackbar.view,
                    "#5C0202", R.id.snackbar_text
                ).apply {
                    setTextColor(Color.WHITE)
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                    compoundDrawablePadding = 15
                    gravity = Gravity.CENTER
                }
                snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                snackbar.show()
                if (!isFinishing) progressDialogUtils.dismiss()
            }
            return null
        }

        /**
         * Runs on the main thread. The counter is incremented on every completion, including runs
         * whose action failed, and before the destroyed check, so it counts even when the activity
         * is gone. A stored 7 becomes 8, which makes the next showAdsOrRating eligible for the
         * review branch.
         */
        override fun onPostExecute(result: Void?) {
            val sharedPreferences = context.getSharedPreferences("Show_ratting_Dialog", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            val downloadCount = context.getSharedPreferences("Show_ratting_Dialog", Context.MODE_PRIVATE)
                .getInt("Show_ratting_Dialog_Key", DEFAULT_INDEX)
            editor.putInt("Show_ratting_Dialog_Key", downloadCount + 1)
            editor.apply()

            if (!isDestroyed) {
                if (!isFinishing) progressDialogUtils.dismiss()
                Log.d("TAG", "Ads Showing $adsShownCount")
                // Prompts stop once four ads have been counted: at an adsShownCount of 3 another
                // prompt is still scheduled, while at 4 none is.
                if (adsShownCount <= 3) {
                    val permissionPreferences = getSharedPreferences("PERMISSION", Context.MODE_PRIVATE)
                    // The prompt is allowed by the "PERMISSIONKEY" flag in the "PERMISSION"
                    // preferences, or by a wallpaper having been set in this activity. It is then
                    // posted to the main looper with a 1000 ms delay; with neither condition, only
                    // a log line is written.
                    if (permissionPreferences.getBoolean("PERMISSIONKEY", false)) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            showAdsOrRating()
                        }, 1000)
                    } else if (wallpaperSet) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            showAdsOrRating()
                        }, 1000)
                    } else {
                        Log.d("TAG", "Ads Ratting Nothing!")
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            if (!isFinishing) progressDialogUtils.show(message)
        }
    }

    /**
     * DEFAULT_INDEX is the fallback for both the start page and the stored download counter, and
     * defaultStatus is the draw value that lets onBackPressed show an ad.
     */
    companion object {
        /**
         * Passed to requestPermissions in checkStorageAndDownload and matched again in
         * onRequestPermissionsResult; the two uses must stay equal for the download to resume.
         */
        private const val READ_STORAGE_PERMISSION_REQUEST_CODE = 1026
        private const val DOWNLOAD_FRAGMENTS_SELECTION = 0
        private const val WALLPAPER_FRAGMENTS_SELECTION = 1
        private const val DEFAULT_INDEX = 0
        private const val defaultStatus = 0
    }
}
