/*
 * Handles the result of a registration call. A response counts as success only when its status is
 * 1 and it carries a non-blank step-DB token. On success it writes the wellness ID, mobile number
 * and tokens both to preferences and to RetrofitClient's fields, then sets up and loads the
 * homepage in the activity's web view. It also records the sync time slots and schedules an upload
 * worker inside the first slot. Finally it makes sure the Room database exists and starts a step
 * sync. Every other outcome shows a retry toast and finishes the activity. The companion's
 * autoSyncDynamic reads the first slot back from preferences, so that slot is saved before
 * autoSyncDynamic is posted.
 */
package com.elmelix.vifitsdk.ui.webview

import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.room.Room
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.elmelix.vifitsdk.CommonWebviewBackPressCallback
import com.elmelix.vifitsdk.DatabaseMigrations
import com.elmelix.vifitsdk.data.db.AppDatabase
import com.elmelix.vifitsdk.data.model.authandregistration.RegistrationRes
import com.elmelix.vifitsdk.network.RetrofitClient
import com.elmelix.vifitsdk.repository.SharedPreferenceImpl
import com.elmelix.vifitsdk.utility.EncryptionHelper
import com.elmelix.vifitsdk.workmanager.UploadWorker
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.random.Random

/**
 * As a Function1, an instance can be passed wherever a (RegistrationRes?) -> Unit is expected, and
 * it holds the activity it updates.
 */
class RegistrationObserver(
    private val activity: CommonWebviewActivityNewRecording
) : Function1<RegistrationRes?, Unit> {

    /**
     * There are three failure paths: a null response, a status other than 1, and a blank token.
     * Each one shows the same toast and finishes the activity.
     */
    override fun invoke(widgetsModel: RegistrationRes?) {
        if (widgetsModel != null) {
            if (widgetsModel.status.toInt() == 1) {
                // A null data object also lands here, because data?.stepdbtoken is then null and
                // isNullOrBlank is true. So the let block below always runs with non-null data.
                if (widgetsModel.data?.stepdbtoken.isNullOrBlank()) {
                    Toast.makeText(activity,"Please Try Again..",Toast.LENGTH_SHORT).show()
                    activity.finish()
                } else {
                    widgetsModel.data?.let {
                        if (it.wellnessId != null) {
                            // The wellness ID goes through EncryptionHelper.encryptABW before it
                            // reaches preferences, while RetrofitClient keeps the plain string.
                            SharedPreferenceImpl().saveWellnessID(
                                activity.applicationContext,
                                EncryptionHelper.encryptABW(it.wellnessId.toString())
                            )
                            RetrofitClient.wellnessID = it.wellnessId.toString()
                        }
                        // The mobile number follows the same pattern as the wellness ID: encrypted
                        // in preferences, plain in RetrofitClient.
                        if (it.mobileNo != null) {
                            SharedPreferenceImpl().saveMobileNo(
                                activity.applicationContext,
                                EncryptionHelper.encryptABW(it.mobileNo.toString())
                            )
                            RetrofitClient.mobileNo = it.mobileNo.toString()
                        }

                        if (it.stepdbtoken != null) {
                            // The step-DB token and auth token go to preferences as plain strings,
                            // without encryptABW, and the same values are copied into
                            // RetrofitClient.
                            SharedPreferenceImpl().saveStepDBToken(
                                activity,
                                it.stepdbtoken.toString()
                            )
                            RetrofitClient.stepDBToken = it.stepdbtoken.toString()
                        }
                        if (it.token != null) {
                            SharedPreferenceImpl().saveAuthToken(
                                activity,
                                it.token.toString()
                            )
                            RetrofitClient.token = it.token.toString()
                        }
                        // The web view is configured only when the response includes a homepage.
                        // Every setting, client and JavaScript interface is applied before
                        // loadUrl, so the first page loads with them in place.
                        if (it.homepage != null) {
                            activity.binding.webView.visibility = View.VISIBLE
                            // Attach the activity as the web view's host and listener
                            val webView = activity.binding.webView
                            // A WeakReference lets the web view reach the activity without keeping
                            // it from being garbage-collected.
                            webView.activityReference = WeakReference(activity)
                            webView.listener = activity
                            webView.requestCodeFilePicker = 51426
                            activity.binding.webView.setGeolocationEnabled(true)
                            activity.binding.webView.setMixedContentAllowed(false)
                            activity.binding.webView.setCookiesEnabled(true)
                            activity.binding.webView.setThirdPartyCookiesEnabled(true)
                            // JavaScript is turned on here, and the JavascriptBridge added below
                            // depends on it to be callable from the page.
                            activity.binding.webView.settings.javaScriptEnabled = true
                            activity.binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                            activity.binding.webView.settings.allowFileAccess = true
                            activity.binding.webView.settings.setSupportMultipleWindows(true)
                            activity.binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
                            activity.binding.webView.settings.useWideViewPort = true
                            activity.binding.webView.settings.loadWithOverviewMode = true
                            activity.binding.webView.setWebChromeClient(activity.FileChooserChromeClient())
                            activity.binding.webView.setWebViewClient(activity.PageLoadClient())
                            activity.binding.webView.setWebChromeClient(activity.FullscreenChromeClient())
                            // Page scripts can reach the bridge as the global object "Android".
                            // Because it is added before loadUrl, the homepage already sees it.
                            activity.binding.webView.addJavascriptInterface(
                                activity.JavascriptBridge(activity),
                                "Android"
                            )
                            // The !! cannot fail here, since homepage was checked for null in the
                            // enclosing if.
                            activity.binding.webView.loadUrl(it.homepage!!)
                            // The callback is registered with the activity as lifecycle owner, so
                            // the dispatcher drops it when the activity is destroyed.
                            activity.onBackPressedDispatcher.addCallback(activity, CommonWebviewBackPressCallback(activity))
                        }
                        if (it.supportMobileNo != null) {
                            it.supportMobileNo.toString()
                        }
                        if (it.supportEmail != null) {
                            it.supportEmail.toString()
                        }
                        // This value is set before the sync trigger at the end of the block, so
                        // the sync runs with "normalSync" as the data push source.
                        RetrofitClient.dataPushSource = "normalSync"


                        // WorkManager Tracking START
                        try {
                            // The LiveData observer is bound to the activity's lifecycle and stops
                            // receiving updates once the activity is destroyed. Any exception
                            // thrown here is caught, so registration handling carries on.
                            val workManager = androidx.work.WorkManager.getInstance(activity.applicationContext)
                            workManager.getWorkInfosForUniqueWorkLiveData("STEPS_SYNC_DAILY")
                                .observe(activity, Observer { workInfoList ->
                                    if (workInfoList != null && workInfoList.isNotEmpty()) {
                                        for (workInfo in workInfoList) {
                                            val state = workInfo?.state?.name
                                            if (state == "SUCCEEDED") {
                                                val successData =
                                                    workInfo.outputData.getString("val")

                                            } else if (state == "FAILED") {
                                                val errorData =
                                                    workInfo.outputData.getString("val")

                                            }
                                        }
                                    }
                                })
                        } catch (ex: Exception) {
                            ex.toString()
                        }
                        //  WorkManager Tracking END

                        try {

                            // For the first slot, only a non-null, non-empty value that differs
                            // from the stored one causes it to be saved and the worker to be
                            // rescheduled. Example: stored "9 To 11" and received "10 To 12" leads
                            // to a save and a reschedule, while receiving "9 To 11" again leaves
                            // the existing work alone.
                            if (!it.timeFrame?.firstOrNull()?.timeslot?.toString().isNullOrEmpty()) {

                                if (!SharedPreferenceImpl().getFirstSyncTimeSlot(activity.applicationContext)
                                        .equals(it.timeFrame?.firstOrNull()?.timeslot.toString())
                                ) {
                                    SharedPreferenceImpl().saveFirstSyncTimeSlot(
                                        activity.applicationContext,
                                        it.timeFrame?.firstOrNull()?.timeslot.toString()
                                    )

                                    // LiveData.observe inside autoSyncDynamic must run on the main
                                    // thread, so the call is posted there. The slot saved just
                                    // above is what autoSyncDynamic then parses.
                                    activity.runOnUiThread { autoSyncDynamic(activity) }

                                }

                            } else if (it.timeFrame?.firstOrNull()?.timeslot.toString() == "") {

                                // Stop dynamic sync if empty
                                WorkManager.getInstance(activity.applicationContext).cancelUniqueWork(
                                    "STEPS_SYNC_DAILY"
                                )
                            }

                            // The second slot is only stored when it changes; nothing in this
                            // method schedules work from it. A value that renders as an empty
                            // string cancels the "STEPS_SYNC_DAILY_NEW" unique work.
                            if (it.timeFrame?.getOrNull(1)?.timeslot?.toString().orEmpty() != "") {

                                if (!SharedPreferenceImpl().getSecondSyncTimeSlot(activity.applicationContext)
                                        .equals(it.timeFrame?.getOrNull(1)?.timeslot.toString())
                                ) {
                                    SharedPreferenceImpl().saveSecondSyncTimeSlot(
                                        activity.applicationContext,
                                        it.timeFrame?.getOrNull(1)?.timeslot.toString()
                                    )

                                }

                            } else if (it.timeFrame?.getOrNull(1)?.timeslot.toString() == "") {
                                // Stop dynamic sync if empty
                                WorkManager.getInstance(activity.applicationContext).cancelUniqueWork(
                                    "STEPS_SYNC_DAILY_NEW"
                                )
                            }

                        } catch (ex: java.lang.Exception) {
                        }

                        // This flag is set on every successful registration, just before the
                        // database check and the step sync.
                        activity.syncOnResume = true
                        // The database is built only once per activity, named "StepsDb", with
                        // DatabaseMigrations.migrations attached. Later registrations reuse the
                        // same instance.
                        if(activity.database == null){
                            activity.database = Room.databaseBuilder(
                                activity.applicationContext, AppDatabase::class.java, "StepsDb"
                            ).addMigrations(DatabaseMigrations.migrations).build()
                        }
                        // This runs last, after the tokens, RetrofitClient fields and database
                        // have all been set above.
                        activity.syncExistingUserStepsOnUiThread()
                    }
                }
            } else {
                // Reached when the response exists but its status is not 1.
                Toast.makeText(activity,"Please Try Again..",Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        } else {
            // Reached when the response is null.
            Toast.makeText(activity,"Please Try Again..",Toast.LENGTH_SHORT).show()
            activity.finish()
        }

    }

    companion object {

        /**
         * Schedules one UploadWorker run at a random time inside the saved first slot, either
         * today or, if that time has passed, tomorrow. It does nothing below API 29, or when the
         * pedometer helper reports that the activity permission is missing. Any exception thrown
         * inside is caught and its text saved to preferences.
         */
        private fun autoSyncDynamic(baseActivity: CommonWebviewActivityNewRecording) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                baseActivity.pedometerHelper.checkActivityPermissionForAPI29AndAbove(
                    baseActivity
                )
            ) {
                try {

                    // Records in preferences that the method was called.
                    SharedPreferenceImpl().autoSyncCalled(
                        baseActivity.applicationContext,
                        "AutoSync dynamic called"
                    )
                    // Existing "STEPS_SYNC_DAILY" work is cancelled first. Otherwise the KEEP
                    // policy used below would leave a still-pending request in place and discard
                    // the new time.
                    WorkManager.getInstance(baseActivity.applicationContext).cancelUniqueWork(
                        "STEPS_SYNC_DAILY"
                    )

                    val workManager = androidx.work.WorkManager.getInstance(baseActivity.applicationContext)
                    // This observer is attached to the same unique work name and, like the others,
                    // is tied to the activity's lifecycle.
                    workManager.getWorkInfosForUniqueWorkLiveData("STEPS_SYNC_DAILY")
                        .observe(baseActivity, Observer { workInfoList ->
                            if (workInfoList != null && workInfoList.isNotEmpty()) {
                                for (workInfo in workInfoList) {
                                    val state = workInfo?.state?.name
                                    if (state == "SUCCEEDED") {
                                        val successData = workInfo.outputData.getString("val")
                                        val time1 =
                                            workInfo.outputData.getString("DYNAMIC_WORK_TIME1")
                                        val time2 =
                                            workInfo.outputData.getString("DYNAMIC_WORK_TIME2")
                                    } else if (state == "FAILED") {
                                        val errorData = workInfo.outputData.getString("val")
                                    }
                                }
                            }
                        })

                    val workManager1 = WorkManager.getInstance(baseActivity.applicationContext)


                    // The slot is expected as two integers joined by " To ". For example, "9 To
                    // 11" becomes [9, 11]. A non-numeric part or a missing second part throws, and
                    // the catch below records it.
                    val fTime = SharedPreferenceImpl().getFirstSyncTimeSlot(
                        baseActivity.applicationContext
                    ).toString().split(" To ")
                        .map { it.toInt() }
                    // nextInt excludes its upper bound, so "9 To 11" yields hour 9 or 10. If the
                    // first number is not below the second, it throws IllegalArgumentException,
                    // which is caught below.
                    val hour = Random.nextInt(fTime[0], fTime[1])
                    // Minute and second each fall between 11 and 59, so both always have two
                    // digits.
                    val minute = Random.nextInt(11, 60)
                    val second = Random.nextInt(11, 60)

                    val today =
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
                            Date()
                        )
                    // The hour is not zero-padded. Hour 9, minute 23 and second 47 give "9:23:47".
                    val formatTime = "$hour:$minute:$second"
                    // Stores today's date in yyyy-MM-dd form followed by the chosen time. Only the
                    // time part is saved as the first WorkManager time.
                    SharedPreferenceImpl().saveFirstSyncTime(
                        baseActivity.applicationContext,
                        "$today $formatTime"
                    ).toString()
                    SharedPreferenceImpl().saveWorkManagerTime1(
                        baseActivity.applicationContext,
                        formatTime
                    )

                    val currentDate: Calendar = Calendar.getInstance()
                    // Only hour, minute and second are replaced, so dueDate keeps today's date and
                    // the milliseconds of the current instant.
                    val dueDate: Calendar = Calendar.getInstance()
                    dueDate[Calendar.HOUR_OF_DAY] = hour
                    dueDate[Calendar.MINUTE] = minute
                    dueDate[Calendar.SECOND] = second

                    // If the time has already passed today, run it tomorrow
                    val dueCondition = dueDate.before(currentDate)
                    // Example: at 10:30 with a chosen time of 9:40, the due time is already past,
                    // so it moves to 9:40 the next day and the delay is about 23 hours 10 minutes.
                    // At 8:00 it stays today, with a delay of about 1 hour 40 minutes.
                    if (dueCondition) {
                        dueDate.add(Calendar.HOUR_OF_DAY, 24)
                    }
                    // This delay in milliseconds is never negative, because a due time earlier
                    // than now has already been moved forward a day.
                    val difference = dueDate.timeInMillis - currentDate.timeInMillis
                    val dueTime = dueDate.time.toString()
                    val currentTime = currentDate.time.toString()


                    // Saves the due time, current time and delay as one readable string in
                    // preferences.
                    SharedPreferenceImpl().saveTimeOfFirstUploadWorker(baseActivity.applicationContext, "Due Date {${dueTime}} Current Date {${currentTime}} TimeDiff {${difference}}" )

                    // This is a single one-off request rather than a periodic one. It starts after
                    // the computed delay.
                    val syncWorker: OneTimeWorkRequest =
                        OneTimeWorkRequest.Builder(UploadWorker::class.java)
                            .setInitialDelay(difference, java.util.concurrent.TimeUnit.MILLISECONDS)
                            .build()

                    // KEEP only keeps work that is still pending or running. Since that work was
                    // cancelled above, this new request is the one that gets enqueued.
                    workManager1
                        .beginUniqueWork(
                            "STEPS_SYNC_DAILY",
                            ExistingWorkPolicy.KEEP,
                            syncWorker
                        )
                        .enqueue()

                    // This is one more lifecycle-bound observer on the same unique work name.
                    workManager1.getWorkInfosForUniqueWorkLiveData(
                        "STEPS_SYNC_DAILY"
                    ).observe(baseActivity, Observer { workInfoList ->
                        if (workInfoList != null && workInfoList.isNotEmpty()) {
                            for (workInfo in workInfoList) {
                                val state = workInfo?.state?.name
                                if (state == "SUCCEEDED") {
                                    val successData = workInfo.outputData.getString("val")
                                } else if (state == "FAILED") {
                                    val errorData = workInfo.outputData.getString("val")
                                }
                            }
                        }
                    })

                } catch (ex: java.lang.Exception) {
                    ex.toString()
                    // The exception text is saved to preferences, so scheduling failures leave a
                    // record without crashing the caller.
                    SharedPreferenceImpl().autoSyncException(
                        baseActivity.applicationContext,
                        "autoSyncDynamic Autosync exception $ex"
                    )
                }
            }
        }
    }

}
