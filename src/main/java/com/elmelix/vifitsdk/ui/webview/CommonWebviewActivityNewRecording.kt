/*
 * Hosts a web page inside an activity and connects it to native step-sync features. On creation it
 * saves the launch extras and encrypted partner and device codes to shared preferences, sends a
 * registration request, and reacts to the outcome through FitnessViewModel LiveData: a failure
 * closes the activity, a success starts the device-status observer. The page drives native work
 * through JavascriptBridge, whose calls are moved to the UI thread and run companion helpers that
 * schedule WorkManager jobs, sync steps and report connection status. Results go back to the page
 * by evaluating its global JavaScript functions. RetrofitClient's header maps are shared global
 * state written just before each request, and the Room database is built on the first resume, so
 * the step push can read rows only after onResume has run.
 */
package com.elmelix.vifitsdk.ui.webview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.elmelix.vifitsdk.ActivityCommonWebviewBinding
import com.elmelix.vifitsdk.DatabaseMigrations
import com.elmelix.vifitsdk.DeviceConnectCallback
import com.elmelix.vifitsdk.EnvironmentConfig
import com.elmelix.vifitsdk.PushStepsCallback
import com.elmelix.vifitsdk.R
import com.elmelix.vifitsdk.RegistrationCallback
import com.elmelix.vifitsdk.data.db.AppDatabase
import com.elmelix.vifitsdk.data.model.MonthlyFitnessModel
import com.elmelix.vifitsdk.data.model.authandregistration.RegistrationReq
import com.elmelix.vifitsdk.data.model.requests.DeviceConnectModel
import com.elmelix.vifitsdk.data.model.steps.CaloriesData
import com.elmelix.vifitsdk.data.model.steps.StepData
import com.elmelix.vifitsdk.data.model.steps.StepsRequest
import com.elmelix.vifitsdk.network.RetrofitClient
import com.elmelix.vifitsdk.repository.SharedPreferenceImpl
import com.elmelix.vifitsdk.utility.CTHandler
import com.elmelix.vifitsdk.utility.EncryptionHelper
import com.elmelix.vifitsdk.utility.pedometer.PedometerHelper
import com.elmelix.vifitsdk.viewmodel.FitnessViewModel
import com.elmelix.vifitsdk.workmanager.SaveDBWorker
import com.elmelix.vifitsdk.workmanager.UploadWorker
import com.clevertap.android.sdk.CleverTapAPI
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Implements AdvancedWebView.AdvancedWebViewListener. Of those callbacks, only openExternalUrl
 * does any work here; the error, icon, download and page-loaded callbacks are empty.
 */
class CommonWebviewActivityNewRecording : AppCompatActivity(), AdvancedWebView.AdvancedWebViewListener {


    lateinit var binding: ActivityCommonWebviewBinding
    lateinit var fitnessViewModel: FitnessViewModel

    /**
     * Request code for the chooser started by openImagePicker, which onActivityResult routes to
     * filePathCallback. It is distinct from storagePermissionRequestCode, whose result arrives in
     * onRequestPermissionsResult instead.
     */
    val filePickerRequestCode = 101
    val storagePermissionRequestCode = 201
    /**
     * FileChooserChromeClient requests this set below API 33 (TIRAMISU) and
     * mediaStoragePermissions from API 33 on.
     */
    var legacyStoragePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    @RequiresApi(33)
    var mediaStoragePermissions = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES
    )

    /**
     * The page's pending file-chooser callback. FileChooserChromeClient sets it, and
     * onActivityResult answers and clears it, so a later result cannot reach a stale callback.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var cleverTap: CleverTapAPI? = null
    /**
     * When true, every onResume starts a steps sync through syncExistingUserStepsOnUiThread.
     */
    var syncOnResume: Boolean = false
    /**
     * Built lazily in onResume and read by pushLast30DaysSteps. It stays null until the first
     * resume.
     */
    var database: AppDatabase? = null

    /**
     * Supplies the activity-recognition permission check used by scheduleAutoSync and
     * syncExistingUserSteps on API 29 and above.
     */
    val pedometerHelper = PedometerHelper()

    /**
     * Stores the launch extras, derives the encrypted codes, then registers the user and attaches
     * the observers. The registration call is enqueued before the observers are attached. This
     * works because enqueue returns at once, and LiveData hands its latest value to an observer
     * when that observer becomes active.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        EnvironmentConfig.app = applicationContext

        // Must run before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)  //will hide the title

        binding = DataBindingUtil.setContentView(this, R.layout.activity_common_webview_new)
        val mOsVersion = Build.VERSION.RELEASE
        val mAppVersion = Build.VERSION.SDK_INT


        // Loading state while registration runs. PageLoadClient hides the bar once a page finishes
        // at progress 100.
        binding.progressBar.visibility = View.VISIBLE
        binding.webView.visibility = View.GONE


        fitnessViewModel = ViewModelProvider(this).get(FitnessViewModel::class.java)


        // Every extra below follows the same pattern. A missing extra becomes "" for the
        // registration request but is not saved, so any value stored by an earlier launch stays in
        // shared preferences.
        val deviceType: String = if (intent.getStringExtra("PREF_DEVICE_TYPE") != null) {
            intent.getStringExtra("PREF_DEVICE_TYPE").toString()
        } else {
            ""

        }
        if (intent.getStringExtra("PREF_DEVICE_TYPE") != null) {
            SharedPreferenceImpl().saveDeviceType(applicationContext, deviceType)

        }

        val encodedDataNew: String = if (intent.getStringExtra("PREF_ENCRYPTED_USER_DATA") != null) {
            intent.getStringExtra("PREF_ENCRYPTED_USER_DATA").toString()
        } else {
            ""

        }
        if (intent.getStringExtra("PREF_ENCRYPTED_USER_DATA") != null) {
            SharedPreferenceImpl().saveEncryptedUserData(applicationContext, encodedDataNew)

        }

        val sourceCode: String = if (intent.getStringExtra("PREF_SOURCE_CODE") != null) {
            intent.getStringExtra("PREF_SOURCE_CODE").toString()
        } else {
            ""

        }
        if (intent.getStringExtra("PREF_SOURCE_CODE") != null) {
            SharedPreferenceImpl().saveSourceCode(applicationContext, sourceCode)

        }

        val sourceID: String = if (intent.getStringExtra("PREF_SOURCE_ID") != null) {
            intent.getStringExtra("PREF_SOURCE_ID").toString()
        } else {
            ""

        }
        if (intent.getStringExtra("PREF_SOURCE_ID") != null) {
            SharedPreferenceImpl().saveSourceID(applicationContext, sourceID)

        }

        val envtype: String = if (intent.getStringExtra("PREF_ENVIRONMENT_TYPE") != null) {
            intent.getStringExtra("PREF_ENVIRONMENT_TYPE").toString()
        } else {
            ""

        }
        if (intent.getStringExtra("PREF_ENVIRONMENT_TYPE") != null) {
            SharedPreferenceImpl().saveEnvironmentType(applicationContext, envtype)

        }

        // The deep link is only passed in RegistrationReq and is never stored.
        val deeplink: String = if (intent.getStringExtra("PREF_DEEP_LINK") != null) {
            intent.getStringExtra("PREF_DEEP_LINK").toString()
        } else {
            ""

        }

        // The three constant codes are stored encrypted, with the key variant chosen by envtype.
        // Only the exact string "PROD" selects the prod variant; any other value, including a
        // missing extra, selects UAT.
        if (envtype == "PROD") {
            SharedPreferenceImpl().savePartnerCode(applicationContext, EncryptionHelper.encryptABWProd("VI"))
            SharedPreferenceImpl().saveDeviceSource(applicationContext, EncryptionHelper.encryptABWProd("android"))
            SharedPreferenceImpl().saveDeviceCode(applicationContext, EncryptionHelper.encryptABWProd("HC"))
        } else {
            SharedPreferenceImpl().savePartnerCode(applicationContext, EncryptionHelper.encryptABWUAT("VI"))
            SharedPreferenceImpl().saveDeviceSource(applicationContext, EncryptionHelper.encryptABWUAT("android"))
            SharedPreferenceImpl().saveDeviceCode(applicationContext, EncryptionHelper.encryptABWUAT("HC"))

        }

        cleverTap = EnvironmentConfig.cleverTapAPI
        // The decrypt variant follows EnvironmentConfig.environmentType, not the envtype extra read
        // above. Anything other than "UAT" uses the prod key.
        val decodedData = if (EnvironmentConfig.environmentType == "UAT") {
            EncryptionHelper.decryptVi(encodedDataNew)
        } else {
            EncryptionHelper.decryptViProd(encodedDataNew)
        }
        // The decrypted user data is re-encrypted with encryptABW. That same value is both stored
        // here and sent in the registration request below.
        SharedPreferenceImpl().saveEncryptedUserDataABW(applicationContext, EncryptionHelper.encryptABW(decodedData))

        // Carries the extras, a platform string built from SDK_INT followed by RELEASE, and the
        // first and second sync times read from shared preferences.
        val registrationReq = RegistrationReq(deviceType, EncryptionHelper.encryptABW(decodedData), sourceCode, sourceID, "Android SDK: $mAppVersion OS Version : $mOsVersion", deeplink, SharedPreferenceImpl().getFirstSyncTime(applicationContext), SharedPreferenceImpl().getSecondSyncTime(applicationContext))
        // Asynchronous. RegistrationCallback receives fitnessViewModel, whose registrationLiveData
        // and statusMessage are observed on the next two lines.
        RetrofitClient.preLoginApiService.postRegistration(registrationReq).enqueue(RegistrationCallback(fitnessViewModel))
        fitnessViewModel.registrationLiveData.observe(this@CommonWebviewActivityNewRecording, Observer { RegistrationObserver(this).invoke(it) })
        fitnessViewModel.statusMessage.observe(this@CommonWebviewActivityNewRecording, Observer { RegistrationFailureObserver(this).invoke(it) })

        observeViewModel()

        // Each MonthlyFitnessModel emission triggers a background push of the last 30 days of
        // unsynced steps.
        fitnessViewModel.monthlyFitnessLiveData.observe(this, Observer {
            onMonthlyDataChanged(this@CommonWebviewActivityNewRecording, it)
        })
    }

    /**
     * Wires the responses that decide whether the activity stays open. A result with code other
     * than 1, a null result, or an exception while handling it ends the activity with a retry
     * toast. Code 1 starts the device-status observer, and runBlocking holds the main thread until
     * that suspend call returns.
     */
    fun observeViewModel() {
        fitnessViewModel.commonResponseLiveData.observe(this, Observer {
            try {
                if (it != null) {
                    if (it.code != 1) {
                        finish()
                        Toast.makeText(this, "Please Try Again..", Toast.LENGTH_SHORT).show()
                    } else {
                        runBlocking {
                            startObserverForDeviceStatus(this@CommonWebviewActivityNewRecording)
                        }
                    }
                } else {
                    finish()
                    Toast.makeText(this, "Please Try Again..", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                finish()
                Toast.makeText(this, "Please Try Again..", Toast.LENGTH_SHORT).show()
            }
        })

        // Any emission on tokenMessage, whatever its value, closes the activity.
        fitnessViewModel.tokenMessage.observe(this, Observer {
            finish()
            Toast.makeText(this, "Please Try Again..", Toast.LENGTH_SHORT).show()
        })

        fitnessViewModel.stepsDataLiveData.observe(this, Observer {
        })


    }

    /**
     * Handles two request codes. The web view's own requestCodeFilePicker is answered through
     * whichever of its two upload callbacks is set. filePickerRequestCode, from openImagePicker,
     * is answered through filePathCallback. A non-OK result answers with null, so the page is not
     * left waiting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            binding.webView.requestCodeFilePicker -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        // The first callback takes a single Uri and the second takes an array.
                        // Only one is answered, and the first is preferred when both are set.
                        if (binding.webView.fileUploadCallbackFirst != null) {
                            binding.webView.fileUploadCallbackFirst?.onReceiveValue(intent.data)
                            binding.webView.fileUploadCallbackFirst = null
                        } else if (binding.webView.fileUploadCallbackSecond != null) {
                            // A single data string wins; otherwise each clip item is read in
                            // order. Example: with 3 items where reading item 1 throws, the loop
                            // stops and the array [uri0, null, null] is handed over. An exception
                            // outside the loop leaves the array null, so the callback receives
                            // null.
                            var clipDataItems: Array<Uri?>? = null
                            try {
                                val dataString = intent.dataString
                                val clipData = intent.clipData
                                if (dataString != null) {
                                    clipDataItems = arrayOf(Uri.parse(intent.dataString))
                                } else if (clipData != null) {
                                    clipDataItems = arrayOfNulls(clipData.itemCount)
                                    for (i in 0 until clipData.itemCount) {
                                        try {
                                            clipDataItems[i] = clipData.getItemAt(i).uri

                                        } catch (ignored: Exception) {
                                            break
                                        }
                                    }
                                }
                            } catch (ignored: Exception) {
                            }
                            // The non-null assertion holds because the else-if just checked this
                            // field on the same thread.
                            binding.webView.fileUploadCallbackSecond!!.onReceiveValue(clipDataItems)
                            binding.webView.fileUploadCallbackSecond = null
                        }
                    }
                } else {
                    if (binding.webView.fileUploadCallbackFirst != null) {
                        binding.webView.fileUploadCallbackFirst?.onReceiveValue(null)
                        binding.webView.fileUploadCallbackFirst = null
                    } else if (binding.webView.fileUploadCallbackSecond != null) {
                        binding.webView.fileUploadCallbackSecond?.onReceiveValue(null)
                        binding.webView.fileUploadCallbackSecond = null
                    }
                }
            }
            filePickerRequestCode -> {
                // parseResult returns null for a non-OK result, so a cancelled pick answers the
                // page with null before the callback is cleared.
                filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
                filePathCallback = null
            }
        }
    }

    inner class JavascriptBridge(val context: Context) {


        @JavascriptInterface
        fun postMessage(message: String) {
        }

        /**
         * post moves the call onto the UI thread, where WebView methods must run.
         */
        @JavascriptInterface
        fun loadUrl(url: String) {
            binding.webView.post {
                binding.webView.loadUrl(url)

            }
        }


        /**
         * Always reports 1 to the page; no connection work happens here.
         */
        @JavascriptInterface
        fun connectNow(): Int {
            return 1

        }


        /**
         * Returns 1 at once; the sync itself runs later on the UI thread.
         */
        @JavascriptInterface
        fun syncRefresh(): Int {
            Toast.makeText(context, "Refreshing..", Toast.LENGTH_SHORT).show()
            syncExistingUserStepsOnUiThread()
            return 1
        }


        @JavascriptInterface
        fun backToVi() {
            finish()
        }


        @JavascriptInterface
        fun homepage() {
            Toast.makeText(context, "Redirecting to home page..", Toast.LENGTH_SHORT).show()
            finish()
        }

        /**
         * Returns 0 before the queued UI work runs. That work reports the device as disconnected
         * (flag 0) to the backend and then calls the page's googleFitError().
         */
        @JavascriptInterface
        fun disconnectNow(): Int {
            Toast.makeText(context, "Disconnecting..", Toast.LENGTH_SHORT).show()
            runOnUiThread {
                try {


                    postDeviceConnect(0)
                    notifyGoogleFitError()


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return 0
        }

        /**
         * Cancels all unfinished WorkManager work of the app, including the STEPS_SYNC_DAILY,
         * STEPS_SYNC_DB and STEPS_SYNC_DB_DAILY jobs queued by scheduleAutoSync. A failure is
         * recorded in shared preferences rather than rethrown.
         */
        @JavascriptInterface
        fun cancelScheduler() {
            try {
                WorkManager.getInstance(applicationContext).cancelAllWork()

            } catch (e: Exception) {
                e.toString()
                SharedPreferenceImpl().autoSyncException(applicationContext, "autoSyncRefresh exception $e")
            }
        }

        /**
         * Runs scheduleAutoSync on the UI thread. On API 29 and above, that first checks the
         * activity-recognition permission and may request it instead of scheduling.
         */
        @JavascriptInterface
        fun allowPermission() {
            scheduleAutoSyncOnUiThread()
        }

        /**
         * Opens a chooser of mail apps with the support address in both the mailto URI and
         * EXTRA_EMAIL, and a fixed subject.
         */
        @JavascriptInterface
        fun supportEmailRedirection() {
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:" + "helpdesk@support.example")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, "helpdesk@support.example")
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Email support")
            this@CommonWebviewActivityNewRecording.startActivity(Intent.createChooser(emailIntent, "Select Email Sending App :"))
        }

        /**
         * ACTION_DIAL only fills the dialer with the number; the user still places the call, so no
         * call permission is needed.
         */
        @JavascriptInterface
        fun supportNumberRedirection(number: String) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))
            startActivity(intent)
        }

        /**
         * Parses a flat braced key:value string into a map of string values. Example:
         * "{screen:home, step:2}" loses its first and last characters, splits on commas into
         * "screen:home" and " step:2", and yields screen→"home" and step→"2". A pair without a
         * colon makes value[1] throw, and the catch then drops the whole event. A value holding a
         * colon keeps only its first segment. A null properties string pushes the event with an
         * empty map.
         */
        @JavascriptInterface
        fun pushCTEvents(eventName: String, eventProperties: String?) {

            try {
                val modifiedString: String? = eventProperties?.substring(1, eventProperties.length - 1)
                val eventPropertiesArray = modifiedString?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                val mapProperties = HashMap<String, Any>()
                eventPropertiesArray?.forEach {
                    val value = it.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    mapProperties.put(value[0].trim(), value[1].trim())
                }

                CTHandler.pushEventNameProperty(cleverTap, eventName, mapProperties)
                mapProperties.toString()

            } catch (e: java.lang.Exception) {
            }
        }


    }

    /**
     * "Yes" opens this app's system settings page, where the permission can be granted. "No" tells
     * the page through googleFitError(). Neither button grants anything directly.
     */
    fun showPermissionRationaleDialog() {

        val builder = AlertDialog.Builder(this)
        builder.setMessage("This app needs you to allow Physical Activity access permission in order to access the steps data")
        builder.setPositiveButton("Yes") { dialog, _ ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
            startActivity(intent)
        }
        builder.setNegativeButton("No") { dialog, _ ->
            notifyGoogleFitError()
        }
        val dialog = builder.create()
        dialog.show()
    }


    /**
     * Detaches the web view from its parent and drops its children before destroy(). Each step has
     * its own try, so a failure there cannot skip destroy() or super.onDestroy().
     */
    override fun onDestroy() {
        try {
            (binding.webView.parent as ViewGroup).removeView(binding.webView)
        } catch (ignored: java.lang.Exception) {
        }
        try {
            binding.webView.removeAllViews()
        } catch (ignored: java.lang.Exception) {
        }
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onWebViewError(code: Int?, message: String?, detail: String?) {

    }

    override fun onReceivedIcon(url: String?, icon: Bitmap?) {

    }

    override fun onDownloadRequested(url: String?, userAgent: String?, contentDisposition: String?, contentLength: Long?, mimeType: String?, extra: String?) {

    }

    override fun onPageLoaded(url: String?) {

    }

    /**
     * Returning true from shouldOverrideUrlLoading blocks every navigation the page starts itself.
     * Pages therefore change only through explicit loadUrl calls, such as the bridge's loadUrl.
     */
    inner class PageLoadClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        }

        /**
         * onPageFinished can fire before loading is complete, so the bar is hidden only when the
         * page reports progress 100.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            if (view != null) {
                if (view.progress == 100)
                    binding.progressBar.visibility = View.GONE
            }

        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        }
    }


    /**
     * A storage grant opens the picker for the pending file request. An activity-recognition grant
     * re-enters scheduleAutoSync, which re-checks the permission. A denial of activity recognition
     * shows the settings dialog, signals googleFitError() to the page and reports the device as
     * disconnected with flag 0.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Storage permission granted, open the image picker here
                openImagePicker()

            } else {
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }

        if (requestCode == PedometerHelper.ACTIVITY_RECOGNITION_PERMISSION) {
            //checking if permission is granted or not
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scheduleAutoSyncOnUiThread()

            } else {
                showPermissionRationaleDialog()
                notifyGoogleFitError()
                postDeviceConnect(0)
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * The result arrives in onActivityResult under filePickerRequestCode and is handed to
     * filePathCallback.
     */
    fun openImagePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(
            Intent.createChooser(intent,
                "Select Picture"), filePickerRequestCode)
    }

    /**
     * Handles the page's file inputs. It stores the callback and then either requests storage
     * permission, with the picker opened later from onRequestPermissionsResult, or opens the
     * picker directly. Returning true tells WebView that the app now owns the callback.
     */
    inner class FileChooserChromeClient : WebChromeClient() {
        override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?): Boolean {
            // Any earlier pending callback is answered with null before being replaced, so that
            // request ends instead of being dropped unanswered.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = callback
            if (ContextCompat.checkSelfPermission(this@CommonWebviewActivityNewRecording, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted, request the appropriate permission based on the Android version.
                val permissionToRequest: Array<String>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mediaStoragePermissions
                } else {
                    legacyStoragePermissions
                }
                permissionToRequest?.let { permission ->
                    ActivityCompat.requestPermissions(this@CommonWebviewActivityNewRecording, permission, storagePermissionRequestCode)
                }

            } else {
                // Permission is already granted, open the image picker
                openImagePicker()
            }
            return true
        }

        /**
         * Returning true marks every console message as handled, so WebView does not log it by
         * default.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            consoleMessage.message()
            return true
        }
    }

    /**
     * The web view's history and state go into the same bundle and come back in
     * onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webView.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.webView.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // A Room instance is built on the first resume and kept for later ones. The migrations must
        // cover every older schema of "StepsDb".
        if (database == null) {
            // Every resume after the first reuses this instance, and pushLast30DaysSteps reads it
            // through the activity.
            database = Room
                .databaseBuilder(
                    applicationContext,
                    AppDatabase::class.java, "StepsDb"
                )
                .addMigrations(DatabaseMigrations.migrations)
                .build()
        }


        // Runs after the database is ensured above.
        if (syncOnResume) {
            syncExistingUserStepsOnUiThread()
        }

        binding.webView.onResume()


    }

    /**
     * Shows page-requested full-screen content by laying the view over the whole decor view. It
     * saves the system UI flags and orientation first and restores them when the content is
     * hidden.
     */
    inner class FullscreenChromeClient : WebChromeClient() {
        var savedSystemUiVisibility = 0
        var savedOrientation = 0
        var customView: View? = null
        var customViewCallback: CustomViewCallback? = null

        /**
         * Must follow onShowCustomView, because it restores the values saved there and relies on
         * customViewCallback having been set by it.
         */
        override fun onHideCustomView() {
            (window.decorView as FrameLayout).removeView(customView)
            customView = null
            window.decorView.systemUiVisibility = savedSystemUiVisibility
            requestedOrientation = savedOrientation
            customViewCallback!!.onCustomViewHidden()
            customViewCallback = null
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            // If a custom view is already visible, hide it instead
            if (customView != null) {
                // The new view is then dropped: it is never added, and its callback is not stored.
                onHideCustomView()
                return
            }
            customView = view
            savedSystemUiVisibility = window.decorView.systemUiVisibility
            savedOrientation = requestedOrientation
            customViewCallback = callback
            (window.decorView as FrameLayout).addView(customView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            window.decorView.systemUiVisibility = 3846
        }


        /**
         * Defers to the default WebChromeClient behaviour, which returns false, so WebView cancels
         * the chooser itself.
         */
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
    }

    /**
     * The helpers take the activity as a parameter. The activity's notify and OnUiThread methods
     * call them inside runOnUiThread.
     */
    companion object {
        private suspend fun startObserverForDeviceStatus(activity: CommonWebviewActivityNewRecording) {
            StartObserverForDeviceStatus(activity).invoke()
        }

        const val DEFAULT_ARG = 0

        /**
         * Only a MonthlyFitnessModel triggers the push; null and other types are ignored.
         * AsyncTask.execute moves the Room query off the main thread, where Room refuses queries
         * by default.
         */
        private fun onMonthlyDataChanged(activity: CommonWebviewActivityNewRecording, monthlyData: Any?) {
            if (monthlyData is MonthlyFitnessModel) {
                AsyncTask.execute {
                    pushLast30DaysSteps(activity)
                }
            }
        }

        /**
         * Reads unsynced rows dated from 30 days ago through today, with both bounds formatted as
         * yyyy-MM-dd. Each row is mapped to StepData and sent with an empty calories list. If
         * database is still null because the activity has not resumed yet, the list is empty and
         * an empty request is still sent.
         */
        private fun pushLast30DaysSteps(activity: CommonWebviewActivityNewRecording) {
            val df: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val todayAsString = df.format(Date())



            val cal = Calendar.getInstance()
            cal.time = Date()
            cal.add(Calendar.DATE, -30)
            // The time fields are zeroed, but only the date part is formatted, so these lines do
            // not change the query bounds.
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            val last30DaysAsString = df.format(cal.time)
            val dbData = activity.database?.stepsDao()?.getLast30DaysUnSyncedData(last30DaysAsString, todayAsString)
            dbData.toString()
            val stepData = ArrayList<StepData>()
            dbData?.forEach { stepData.add(StepData(it.stepCount, it.caloriesBurned, it.date)) }


            val calorieData = ArrayList<CaloriesData>()
            val request = StepsRequest(stepData.toList(), calorieData)
            // The header maps in RetrofitClient are global. Later assignments below rewrite these
            // same keys and add the encrypted mobileno and wellnessId, and all of them must be in
            // place before enqueue.
            RetrofitClient.headersMapPushActivityData["user-token"] = RetrofitClient.stepDBToken
            RetrofitClient.headersMapPushActivityData["auth-token"] = RetrofitClient.token
            RetrofitClient.headersMapPushActivityData["dataPushSource"] = "normalSync"
            RetrofitClient.headersMapDeviceConnect["user-token"] = RetrofitClient.stepDBToken
            RetrofitClient.headersMapDeviceConnect["auth-token"] = RetrofitClient.token
            val viewModel = activity.fitnessViewModel


            val database = activity.database
            RetrofitClient.headersMapPushActivityData["user-token"] = RetrofitClient.stepDBToken
            RetrofitClient.headersMapPushActivityData["mobileno"] = EncryptionHelper.encryptABW(RetrofitClient.mobileNo)
            RetrofitClient.headersMapPushActivityData["wellnessId"] = EncryptionHelper.encryptABW(RetrofitClient.wellnessID)
            RetrofitClient.headersMapPushActivityData["auth-token"] = RetrofitClient.token
            RetrofitClient.headersMapPushActivityData["dataPushSource"] = "normalSync"
            RetrofitClient.headersMapPushActivityData.toString()

            // PushStepsCallback receives the request, the view model and the database to handle
            // the response.
            RetrofitClient
                .apiServicePushActivityData
                .postPushSteps(request).enqueue(
                    PushStepsCallback(
                        request,
                        viewModel,
                        database
                    )
                )

        }

        /**
         * On API 29 and above without activity-recognition permission, this tells the page,
         * requests the permission and returns; the grant re-enters here through
         * onRequestPermissionsResult. Otherwise it queues an upload job and two DB-save jobs at
         * random times, then starts the pedometer connection request. Each block has its own try,
         * so a failure in the first still lets the second run, and each failure is recorded in
         * shared preferences.
         */
        private fun scheduleAutoSync(activity: CommonWebviewActivityNewRecording) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (activity.pedometerHelper.checkActivityPermissionForAPI29AndAbove(activity)) {
                } else {
                    activity.notifyGoogleFitError()
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), PedometerHelper.ACTIVITY_RECOGNITION_PERMISSION)
                    return
                }
            }


            try {
                val workManagerTag = "STEPS_SYNC_DAILY"
                SharedPreferenceImpl().autoSyncCalled(activity.applicationContext, "AutoSync dynamic called")

                val workManager = WorkManager.getInstance(activity.applicationContext)


                val time = SharedPreferenceImpl().getFirstSyncTimeSlot(activity.applicationContext).toString()
                // The stored slot must look like "8 To 11", which makes the upload hour 8, 9 or
                // 10, since the upper bound is excluded. Equal bounds make nextInt throw, and a
                // malformed slot fails toInt. Either error lands in the catch and no upload job is
                // queued.
                val timeSlots = time.split(" To ").map { it.toInt() }
                val startTime = timeSlots[0]
                val lastTime = timeSlots[1]

                val random = Random

                val randomHour = random.nextInt(from = startTime, until = lastTime)
                val randomMinute = random.nextInt(60)
                val randomSecond = random.nextInt(60)
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val todayAsString = date.format(Date())
                // The fields are not zero-padded: hour 9, minute 5 and second 7 are stored as
                // "9:5:7".
                SharedPreferenceImpl().saveFirstSyncTime(activity.applicationContext, "$todayAsString $randomHour:$randomMinute:$randomSecond")

                SharedPreferenceImpl().saveWorkManagerTime1(activity.applicationContext, "$randomHour:$randomMinute:$randomSecond")


                val currentTime = Calendar.getInstance()
                val dueTime = Calendar.getInstance()
                dueTime[Calendar.HOUR_OF_DAY] = randomHour
                dueTime[Calendar.MINUTE] = randomMinute
                dueTime[Calendar.SECOND] = randomSecond

                // Example: if the time is now 14:00 and 9:20:15 is drawn, that time has passed, so
                // it moves to tomorrow and the delay is about 19 h 20 min 15 s. Drawing 16:00:00
                // instead keeps today and gives a delay of about 2 h.
                if (dueTime.before(currentTime)) {
                    dueTime.add(Calendar.HOUR_OF_DAY, 24);
                }


                val timeDiff = dueTime.timeInMillis - currentTime.timeInMillis

                SharedPreferenceImpl().saveTimeOfFirstUploadWorker(activity.applicationContext, "Due Date {${dueTime.time}} Current Date {${currentTime.time}} TimeDiff {${timeDiff}}")


                val dailyUploadWorkRequest = OneTimeWorkRequest.Builder(UploadWorker::class.java).setInitialDelay(timeDiff, TimeUnit.MILLISECONDS).build()

                // With KEEP, while a STEPS_SYNC_DAILY job is pending or running, this new request
                // is ignored, so repeated calls do not move the scheduled time.
                workManager.beginUniqueWork(workManagerTag, ExistingWorkPolicy.KEEP, dailyUploadWorkRequest).enqueue()

                WorkManager.getInstance(activity.applicationContext)
                    .getWorkInfosForUniqueWorkLiveData(workManagerTag).observe(activity) { }


            } catch (e: Exception) {
                e.toString()
                SharedPreferenceImpl().autoSyncException(activity.applicationContext, "autoSyncFirstTime Autosync exception $e")
            }

            try {
                SharedPreferenceImpl().autoSyncCalled(activity.applicationContext, "autoSyncDBStore called")
                val workManager = WorkManager.getInstance(activity.applicationContext)
                val currentTime = Calendar.getInstance()
                val dueTime = Calendar.getInstance()
                val random = Random
                // The hour ranges from 0 to 23, so the one-time DB save can fall at any time of
                // day, with the same rollover to tomorrow as above.
                val randomHour = random.nextInt(24)
                val randomMinute = random.nextInt(60)
                val randomSecond = random.nextInt(60)

                dueTime[Calendar.HOUR_OF_DAY] = randomHour
                dueTime[Calendar.MINUTE] = randomMinute
                dueTime[Calendar.SECOND] = randomSecond

                if (dueTime.before(currentTime)) {
                    dueTime.add(Calendar.HOUR_OF_DAY, 24);
                }

                val timeDiff = dueTime.timeInMillis - currentTime.timeInMillis

                val dailyUploadWorkRequest = OneTimeWorkRequest.Builder(SaveDBWorker::class.java).setInitialDelay(timeDiff, TimeUnit.MILLISECONDS).build()

                // run work manager every 4 hours
                val dailyUploadWorkRequestFour = PeriodicWorkRequest.Builder(SaveDBWorker::class.java, 4, TimeUnit.HOURS).build()

                // KEEP leaves any existing STEPS_SYNC_DB periodic job in place, so repeated calls
                // do not restart its 4-hour cycle.
                workManager.enqueueUniquePeriodicWork("STEPS_SYNC_DB", ExistingPeriodicWorkPolicy.KEEP, dailyUploadWorkRequestFour)

                workManager.beginUniqueWork("STEPS_SYNC_DB_DAILY", ExistingWorkPolicy.KEEP, dailyUploadWorkRequest).enqueue()


            } catch (e: Exception) {
                SharedPreferenceImpl().autoSyncException(activity.applicationContext, "autoSyncDBStore exception $e")
            }


            // Launched in lifecycleScope, so the request is cancelled if the activity is destroyed
            // first.
            activity.lifecycleScope.launch {
                pedometerConnectionRequest(activity)
            }
        }

        /**
         * On API 29 and above with the permission, the sync runs as a coroutine tied to the
         * activity's lifecycle. Without the permission, the backend is told the device is
         * disconnected (flag 0) and the page gets googleFitError(). Below API 29, no sync runs and
         * only the error is sent.
         */
        private fun syncExistingUserSteps(activity: CommonWebviewActivityNewRecording) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (activity.pedometerHelper.checkActivityPermissionForAPI29AndAbove(activity)) {
                    activity.lifecycleScope.launch {
                        stepsSyncExistingUserPedometer(activity)
                    }

                } else {
                    activity.postDeviceConnect(0)
                    activity.notifyGoogleFitError()
                }
            } else {
                activity.notifyGoogleFitError()


            }
        }


        private suspend fun stepsSyncExistingUserPedometer(activity: CommonWebviewActivityNewRecording) {
            StepsSyncExistingUserPedometerTask(activity).run()
        }

        private suspend fun pedometerConnectionRequest(activity: CommonWebviewActivityNewRecording) {
            PedometerConnectionRequest(activity).invoke()
        }


        /**
         * evaluateJavascript must run on the UI thread, hence the notifyPushStepSuccess wrapper.
         * The script calls a global function the page must define, and its result is not read.
         */
        private fun sendPushStepSuccess(activity: CommonWebviewActivityNewRecording) {
            try {
                val script = "callbackPushStepSuccessFromNative();"

                (activity.binding.webView).evaluateJavascript(script, null)
            } catch (ignored: Exception) {

            }
        }

        /**
         * Same pattern for the error signal, which is sent whenever the permission is missing or
         * the device is reported disconnected.
         */
        private fun sendGoogleFitError(activity: CommonWebviewActivityNewRecording) {
            try {
                val script = "googleFitError();"

                (activity.binding.webView).evaluateJavascript(script, null)
            } catch (ignored: Exception) {

            }
        }


    }

    /**
     * Sends DeviceConnectModel with code "HC" and the given flag; every caller in this class
     * passes 0. The header map is first filled from shared preferences. Then user-token, mobileno,
     * wellnessId and auth-token are overwritten from RetrofitClient values, with mobileno and
     * wellnessId encrypted, so only partnerCode and deviceSource keep the stored values.
     */
    fun postDeviceConnect(isDeviceConnected:Int){

        val deviceConnectModel = DeviceConnectModel("HC", isDeviceConnected)

        RetrofitClient.headersMapDeviceConnect["user-token"] = SharedPreferenceImpl().getStepDBToken(applicationContext).toString()
        RetrofitClient.headersMapDeviceConnect["mobileno"] = SharedPreferenceImpl().getMobileNo(applicationContext).toString()
        RetrofitClient.headersMapDeviceConnect["wellnessId"] = SharedPreferenceImpl().getWellnessID(applicationContext).toString()
        RetrofitClient.headersMapDeviceConnect["auth-token"] = SharedPreferenceImpl().getAuthToken(applicationContext).toString()
        RetrofitClient.headersMapDeviceConnect["partnerCode"] = SharedPreferenceImpl().getPartnerCode(applicationContext).toString()
        RetrofitClient.headersMapDeviceConnect["deviceSource"] = SharedPreferenceImpl().getDeviceSource(applicationContext).toString()

        val viewModel = this@CommonWebviewActivityNewRecording.fitnessViewModel

        RetrofitClient.headersMapDeviceConnect["user-token"] = RetrofitClient.stepDBToken
        RetrofitClient.headersMapDeviceConnect["mobileno"] = EncryptionHelper.encryptABW(RetrofitClient.mobileNo)
        RetrofitClient.headersMapDeviceConnect["wellnessId"] = EncryptionHelper.encryptABW(RetrofitClient.wellnessID)
        RetrofitClient.headersMapDeviceConnect["auth-token"] = RetrofitClient.token

        RetrofitClient
            .apiServiceDeviceConnect
            .postDeviceConnect(deviceConnectModel).enqueue(
                DeviceConnectCallback(
                    viewModel
                )
            )
    }

    /**
     * A null URL or a URL with no matching app throws. The catch only prints the trace, so nothing
     * opens and no error reaches the caller.
     */
    override fun openExternalUrl(url: String?) {
        try {
            val uri = Uri.parse(url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * runBlocking holds the calling thread until the suspend invoke completes.
     */
    fun pedometerConnectOnConnected() = runBlocking {
        PedometerConnectOnConnected(this@CommonWebviewActivityNewRecording).invoke()
    }

    fun showToast(message: String) {
        Toast.makeText(this@CommonWebviewActivityNewRecording, "" + message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The notify and OnUiThread methods may be called from any thread, such as bridge or worker
     * threads. runOnUiThread runs the block at once when already on the UI thread and posts it
     * otherwise.
     */
    fun notifyPushStepSuccess() {
        runOnUiThread {
            sendPushStepSuccess(this)
        }
    }

    fun notifyGoogleFitError() {
        runOnUiThread {
            sendGoogleFitError(this)
        }
    }

    /**
     * scheduleAutoSync requests permissions, observes LiveData and uses lifecycleScope, all of
     * which must happen on the main thread.
     */
    fun scheduleAutoSyncOnUiThread() {
        runOnUiThread {
            scheduleAutoSync(this)
        }
    }

    fun syncExistingUserStepsOnUiThread() {
        runOnUiThread {
            syncExistingUserSteps(this)
        }
    }

}
