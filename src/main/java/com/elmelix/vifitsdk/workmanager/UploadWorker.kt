/*
 * Schedules and carries out the daily background step sync. Each run first queues its next run on
 * the "STEPS_SYNC_DAILY_NEW" chain, using a stored time of day or a new random time drawn from the
 * second time slot. It then builds the Room database, fills the request header maps and posts a
 * registration. A successful registration reply can store new tokens and time slots, reschedule
 * either daily chain through autoSyncDynamic, and start fetchDataby10mins. That method reads
 * locally recorded step counts, merges daily totals into the database and passes recent days to
 * postStepsSyncDataABW, whose PushActivityCallback marks those days synced and prunes the table.
 * Shared preferences hold every piece of state that carries from one run to the next: slots,
 * chosen times, tokens and the subscription date.
 */
package com.elmelix.vifitsdk.workmanager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.room.Room
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.elmelix.vifitsdk.DatabaseMigrations
import com.elmelix.vifitsdk.EnvironmentConfig
import com.elmelix.vifitsdk.data.db.AppDatabase
import com.elmelix.vifitsdk.data.model.DailyFitnessModel
import com.elmelix.vifitsdk.data.model.authandregistration.RegistrationReq
import com.elmelix.vifitsdk.data.model.authandregistration.RegistrationRes
import com.elmelix.vifitsdk.data.model.steps.CaloriesData
import com.elmelix.vifitsdk.data.model.steps.StepData
import com.elmelix.vifitsdk.data.model.steps.StepsRequest
import com.elmelix.vifitsdk.data.table.StepsTable
import com.elmelix.vifitsdk.network.RetrofitClient
import com.elmelix.vifitsdk.repository.SharedPreferenceImpl
import com.google.android.gms.fitness.FitnessLocal
import com.google.android.gms.fitness.data.LocalDataSet
import com.google.android.gms.fitness.data.LocalDataType
import com.google.android.gms.fitness.request.LocalDataReadRequest
import com.google.android.gms.fitness.result.LocalDataReadResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.random.Random

@Keep
class UploadWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {
    /**
     * Belongs to this worker instance and starts at 1. registration() posts only while it is 1,
     * and PushActivityCallback raises it after a successful upload, so a later registration() on
     * the same instance would skip the network call.
     */
    var counter = 1

    /**
     * Returns success once the next run is queued and registration is enqueued. The registration
     * reply, the step read and the upload all finish later in callbacks, so their outcome never
     * affects this Result. An exception in scheduling or in building the database returns retry.
     * Exceptions raised while building the registration request are caught inside and still lead
     * to success.
     */
    override suspend fun doWork(): Result {
        try {
            SharedPreferenceImpl().saveUploadWorkerStatus(applicationContext,"UploadWorker called")
            val autoSync = SharedPreferenceImpl().getWorkManagerTime2(applicationContext)
            // An empty stored time means no second-slot time has been chosen yet, so one is drawn
            // at random. This branch saves the time through saveWorkManagerTime2, so later runs
            // take the else branch and keep the same time of day until
            // autoSyncDynamic("secondSync") replaces it.
            if (autoSync.isNullOrEmpty()) {
                var dynamicJobSchedulerTime = ArrayList<Int>()
                // The slot text must be two integers joined by " To ", for example "18 To 21". Any
                // other text makes toInt or the index below throw, and the outer catch then
                // returns Result.retry before anything is enqueued.
                SharedPreferenceImpl().getSecondSyncTimeSlot(applicationContext).toString()
                    .split(" To ").forEach {
                        dynamicJobSchedulerTime.add(it.toInt())
                    }
                // Random.nextInt(from, until) excludes until, so "18 To 21" yields hour 18, 19 or
                // 20. Equal or reversed bounds throw IllegalArgumentException. Minute and second
                // are each 0 to 59.
                val hour = Random.nextInt(dynamicJobSchedulerTime[0], dynamicJobSchedulerTime[1])
                val min = Random.nextInt(60)
                val sec = Random.nextInt(60)
                val currentCal = Calendar.getInstance()
                val dueCal = Calendar.getInstance()
                var currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                // The fields are not zero-padded, so a draw of 9, 5 and 7 is stored as "9:5:7"
                // after the date. The same text later goes out as secondSyncTime in the
                // registration request.
                SharedPreferenceImpl().saveSecondSyncTime(
                    applicationContext,
                    "$currentDate $hour:$min:$sec"
                )
                //Due date set
                dueCal[Calendar.HOUR_OF_DAY] = hour
                dueCal[Calendar.MINUTE] = min
                dueCal[Calendar.SECOND] = sec
                // A time already past today moves to tomorrow. Example: at 20:30:00 a draw of
                // 19:05:10 becomes tomorrow's 19:05:10, giving an initial delay of about 22 h 35
                // m. A time still ahead today keeps today's date.
                if (dueCal.before(currentCal)) {
                    dueCal.add(Calendar.HOUR_OF_DAY, 24)
                }
                val workManagerTime = "$hour:$min:$sec"
                SharedPreferenceImpl().saveWorkManagerTime2(applicationContext, workManagerTime)
                // This difference becomes the initial delay in milliseconds. dueCal is created
                // after currentCal, so when the chosen second equals the current second the delay
                // is a few milliseconds, not negative.
                val diff = dueCal.timeInMillis - currentCal.timeInMillis
                SharedPreferenceImpl().saveTimeOfSecondUploadWorker(
                    applicationContext,
                    "Due Date {${dueCal.time}} Current Date {${currentCal.time}}"
                )
                SharedPreferenceImpl().saveAutoSyncSecondOriginalCall(
                    applicationContext,
                    "Workmanager empty TimeSlot ${
                        SharedPreferenceImpl().getSecondSyncTimeSlot(
                            applicationContext
                        )
                    } WorkManager scheduled time $workManagerTime || Scheduler Next Scheduled Date {${dueCal.time}} || Scheduler Current Date {${currentCal.time}}"
                )
                val newWork =
                    OneTimeWorkRequestBuilder<UploadWorker>().setInitialDelay(
                        diff,
                        TimeUnit.MILLISECONDS
                    ).build()
                // With APPEND_OR_REPLACE, this request runs after any unfinished work with the
                // same name, including this run.
                WorkManager.getInstance(applicationContext)
                    .beginUniqueWork(
                        "STEPS_SYNC_DAILY_NEW",
                        ExistingWorkPolicy.APPEND_OR_REPLACE, newWork
                    )
                    .enqueue()
            } else {
                // Reuses the stored "H:M:S" text written by this method or by autoSyncDynamic. It
                // must split into at least three integer parts; otherwise the outer catch returns
                // retry.
                val dynamicJobSchedulerTime = ArrayList<Int>()
                SharedPreferenceImpl().getWorkManagerTime2(applicationContext).toString()
                    .split(":").forEach {
                        dynamicJobSchedulerTime.add(it.toInt())
                    }
                val hour = dynamicJobSchedulerTime[0]
                val min = dynamicJobSchedulerTime[1]
                val sec = dynamicJobSchedulerTime[2]
                val currentDate = Calendar.getInstance()
                val dueDate = Calendar.getInstance()
                val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                // The date is always today's, even when the due time below rolls over to tomorrow.
                val savedTime = "$today $hour:$min:$sec"
                SharedPreferenceImpl().saveSecondSyncTime(applicationContext, savedTime)
                //Due date set
                dueDate[Calendar.HOUR_OF_DAY] = hour
                dueDate[Calendar.MINUTE] = min
                dueDate[Calendar.SECOND] = sec
                // This is the same roll-over as in the first branch. A saved 7:0:0 read at 08:00
                // schedules the next run about 23 hours ahead.
                if (dueDate.before(currentDate)) {
                    dueDate.add(Calendar.HOUR_OF_DAY, 24)
                }
                val workManagerTime = "$hour:$min:$sec"
                // Writes back the time just read, so the stored value stays the same.
                SharedPreferenceImpl().saveWorkManagerTime2(applicationContext, workManagerTime)
                val diff = dueDate.timeInMillis - currentDate.timeInMillis
                SharedPreferenceImpl().saveTimeOfSecondUploadWorker(
                    applicationContext,
                    "Due Date {${dueDate.time}} Current Date {${currentDate.time}}"
                )
                SharedPreferenceImpl().saveAutoSyncSecondOriginalCall(
                    applicationContext,
                    "TimeSlot ${
                        SharedPreferenceImpl().getSecondSyncTimeSlot(
                            applicationContext
                        )
                    } WorkManager scheduled time $workManagerTime || Scheduler Next Scheduled Date {${dueDate.time}} || Scheduler Current Date {${currentDate.time}}"
                )
                val newWork =
                    OneTimeWorkRequestBuilder<UploadWorker>().setInitialDelay(
                        diff,
                        TimeUnit.MILLISECONDS
                    ).build()
                // The request goes onto the same unique chain with APPEND_OR_REPLACE, as in the
                // first branch.
                WorkManager.getInstance(applicationContext)
                    .beginUniqueWork(
                        "STEPS_SYNC_DAILY_NEW",
                        ExistingWorkPolicy.APPEND_OR_REPLACE, newWork
                    )
                    .enqueue()
            }

            // Room database "StepsDb" with DatabaseMigrations.migrations. It is handed to
            // registration and used later from the network and AsyncTask callbacks.
            val db = Room.databaseBuilder(
                applicationContext,
                AppDatabase::class.java,
                "StepsDb"
            )
                .addMigrations(
                    DatabaseMigrations.migrations
                )
                .build()

            // The preference reads and the registration setup run on the IO dispatcher. Retrofit's
            // enqueue returns at once, so this block ends before any reply arrives.
            withContext(Dispatchers.IO) {
                val osVersion = Build.VERSION.RELEASE
                val androidSdkVersion = Build.VERSION.SDK_INT
                SharedPreferenceImpl().saveStatus(applicationContext, "Pre Registration $counter")
                // These hold the last chosen first-slot and second-slot times from autoSyncDynamic
                // or doWork. An unset value is sent as an empty string.
                val firstSync = if (SharedPreferenceImpl().getFirstSyncTime(applicationContext)
                        .isNullOrEmpty()
                ) "" else {
                    SharedPreferenceImpl().getFirstSyncTime(applicationContext).toString()
                }
                val secondSync = if (SharedPreferenceImpl().getSecondSyncTime(applicationContext)
                        .isNullOrEmpty()
                ) "" else {
                    SharedPreferenceImpl().getSecondSyncTime(applicationContext).toString()
                }
                // Register User Call
                try {
                    // Values come from preferences via toString(), so a missing value is sent as
                    // the text "null". deepLink is always empty.
                    val registrationReq = RegistrationReq(
                        deviceType = SharedPreferenceImpl().getDeviceType(applicationContext).toString(),
                        encryptuserData = SharedPreferenceImpl().getEncryptedUserDataABW(
                            applicationContext
                        ).toString(),
                        sourceCode = SharedPreferenceImpl().getSourceCode(applicationContext).toString(),
                        sourceId = SharedPreferenceImpl().getSourceID(applicationContext).toString(),
                        deviceOSVersion = "Android SDK: $androidSdkVersion OS Version : $osVersion",
                        deepLink = "",
                        firstSyncTime = firstSync,
                        secondSyncTime = secondSync
                    )
                    registration(registrationReq,db)
                } catch (e: Exception) {
                    SharedPreferenceImpl().saveUploadWorkerStatus(applicationContext,"UploadWorkerCatch $e")
                }
            }
            return Result.success()
        } catch (e: Exception) {
            SharedPreferenceImpl().saveUploadWorkerStatus(applicationContext,"UploadWorkerException $e")
            e.toString()
            return Result.retry()
        }
    }

    /**
     * Copies tokens and identifiers from preferences into the two shared header maps in
     * RetrofitClient, then posts the registration only when counter is 1. If reading a preference
     * throws, the rest of that block is skipped and the maps keep whatever they already held.
     */
    private fun registration(registrationReq: RegistrationReq,db:AppDatabase) {
        SharedPreferenceImpl().saveStatus(applicationContext, "Registration Called")
        try {
            // If reading the environment type throws, the failure is ignored and the previous
            // value of EnvironmentConfig.environmentType stays in effect.
            EnvironmentConfig.environmentType =
                SharedPreferenceImpl().getEnvironmentType(applicationContext)
        } catch (_: Exception) {
        }
        try {
            RetrofitClient.headersMapDeviceConnect["user-token"] =
                SharedPreferenceImpl().getStepDBToken(
                    applicationContext
                ).toString()
            RetrofitClient.headersMapDeviceConnect["partnerCode"] =
                SharedPreferenceImpl().getPartnerCode(
                    applicationContext
                ).toString()
            RetrofitClient.headersMapDeviceConnect["deviceSource"] =
                SharedPreferenceImpl().getDeviceSource(
                    applicationContext
                ).toString()
            RetrofitClient.headersMapDeviceConnect["wellnessId"] =
                SharedPreferenceImpl().getWellnessID(
                    applicationContext
                ).toString()
            RetrofitClient.headersMapDeviceConnect["mobileno"] =
                SharedPreferenceImpl().getMobileNo(
                    applicationContext
                ).toString()
            RetrofitClient.headersMapDeviceConnect["auth-token"] =
                SharedPreferenceImpl().getAuthToken(
                    applicationContext
                ).toString()

            RetrofitClient.headersMapGetInfoContent["mobileno"] =
                SharedPreferenceImpl().getMobileNo(
                    applicationContext
                ).toString()
            RetrofitClient.headersMapGetInfoContent["auth-token"] =
                SharedPreferenceImpl().getAuthToken(
                    applicationContext
                ).toString()
        } catch (_: Exception) {
        }
        if (counter == 1) {
            RetrofitClient.preLoginApiService.postRegistration(registrationReq)
                .enqueue(object :
                    Callback<RegistrationRes> {
                    override fun onResponse(
                        call: Call<RegistrationRes>,
                        response: Response<RegistrationRes>
                    ) {
                        // A body whose status converts to 0 ends handling here, before the success
                        // check. No tokens or slots are saved and no step read starts.
                        if (response.body() != null && response.body()!!.status.toInt() == 0) {
                            return
                        }
                        if (response.isSuccessful) {
                            // The tokens come through safe calls and toString, so a missing field
                            // is stored as the text "null". postStepsSyncDataABW later reads these
                            // same preferences for its headers.
                            SharedPreferenceImpl().saveStepDBToken(
                                applicationContext,
                                response.body()?.data?.stepdbtoken.toString()
                            )
                            SharedPreferenceImpl().saveAuthToken(
                                applicationContext,
                                response.body()?.data?.token.toString()
                            )
                            // Acts only when the server sends a non-empty first slot that differs
                            // from the stored one. The new slot is saved before autoSyncDynamic
                            // runs, because autoSyncDynamic reads the slot back from preferences.
                            // An unchanged slot leaves the "STEPS_SYNC_DAILY" chain as it is.
                            if (response.body()?.data?.timeFrame?.firstOrNull()?.timeslot?.toString().orEmpty() != "") {
                                if (!SharedPreferenceImpl().getFirstSyncTimeSlot(
                                        applicationContext
                                    ).equals(response.body()?.data?.timeFrame?.firstOrNull()?.timeslot.toString())
                                ) {
                                    SharedPreferenceImpl().saveFirstSyncTimeSlot(
                                        applicationContext,
                                        response.body()?.data?.timeFrame?.firstOrNull()?.timeslot.toString()
                                    )
                                    autoSyncDynamic("firstSync")
                                }
                            }
                            // The second slot is element 1 of timeFrame. A list with fewer than
                            // two entries gives null from getOrNull, which orEmpty turns into "",
                            // so nothing happens. A changed slot reschedules
                            // "STEPS_SYNC_DAILY_NEW".
                            if (response.body()?.data?.timeFrame?.getOrNull(1)?.timeslot?.toString().orEmpty() != "") {
                                if (!SharedPreferenceImpl().getSecondSyncTimeSlot(
                                        applicationContext
                                    ).equals(response.body()?.data?.timeFrame?.getOrNull(1)?.timeslot.toString())
                                ) {
                                    SharedPreferenceImpl().saveSecondSyncTimeSlot(
                                        applicationContext,
                                        response.body()?.data?.timeFrame?.getOrNull(1)?.timeslot.toString()
                                    )
                                    autoSyncDynamic("secondSync")
                                }
                            }
                            // Runs on every successful registration that reaches this point,
                            // whether or not any slot changed. Retrofit delivers this callback on
                            // the main thread, which is why fetchDataby10mins does its database
                            // work through AsyncTask.
                            fetchDataby10mins(applicationContext,db,response.body())
                            response.body().toString()
                        } else {
                            response.code().toString()
                        }
                    }

                    override fun onFailure(call: Call<RegistrationRes>, t: Throwable) {
                    }
                })

        }
    }

    @SuppressLint("RestrictedApi")
    fun autoSyncDynamic(slot: String?) {
        try {
            SharedPreferenceImpl().autoSyncCalled(applicationContext,"AutoSync dynamic called")
            if (slot == "firstSync") {
                // Cancelling first matters because the enqueue below uses KEEP, which would
                // otherwise keep any pending request under this name and ignore the new time.
                WorkManager.getInstance(applicationContext)
                    .cancelUniqueWork("STEPS_SYNC_DAILY")

//Start of Job Scheduler
                WorkManager.getInstance(applicationContext)
                    .let { workManager ->
                        var dynamicJobSchedulerTime = ArrayList<Int>()
                        //1st Sync
                        SharedPreferenceImpl().getFirstSyncTimeSlot(
                            applicationContext
                        ).toString()
                            .split(" To ").forEach {
                                dynamicJobSchedulerTime.add(it.toInt())
                            }
                        val hour =
                            Random.nextInt(dynamicJobSchedulerTime[0], dynamicJobSchedulerTime[1])
                        val min = Random.nextInt(60)
                        val sec = Random.nextInt(60)
                        var currentDate =
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                        // This value is what doWork sends as firstSyncTime in later registrations.
                        SharedPreferenceImpl().saveFirstSyncTime(
                            applicationContext,
                            "$currentDate $hour:$min:$sec"
                        )
                        val workManagerTime = "$hour:$min:$sec"
                        SharedPreferenceImpl().saveWorkManagerTime1(
                            applicationContext,
                            workManagerTime
                        )
                        val currentCal = Calendar.getInstance()
                        val dueCal = Calendar.getInstance()
                        //Due date set
                        dueCal[Calendar.HOUR_OF_DAY] = hour
                        dueCal[Calendar.MINUTE] = min
                        dueCal[Calendar.SECOND] = sec
                        if (dueCal.before(currentCal)) {
                            dueCal.add(Calendar.HOUR_OF_DAY, 24)
                        }
                        val diff = dueCal.timeInMillis - currentCal.timeInMillis
                        SharedPreferenceImpl().saveTimeOfFirstUploadWorker(
                            applicationContext,
                            "Due Date {${dueCal.time}} Current Date {${currentCal.time}}"
                        )
                        SharedPreferenceImpl().saveAutoSyncFirstRevisedCall(
                            applicationContext,
                            "TimeSlot ${
                                SharedPreferenceImpl().getFirstSyncTimeSlot(
                                    applicationContext
                                )
                            } WorkManager scheduled time $workManagerTime || Scheduler Next Scheduled Date {${dueCal.time}} || Scheduler Current Date {${currentCal.time}}"
                        )
                        val newWork =
                            OneTimeWorkRequestBuilder<UploadWorker>().setInitialDelay(
                                diff,
                                TimeUnit.MILLISECONDS
                            )
                                .build()
                        // After the cancel above, KEEP finds no pending work under this name, so
                        // the new request is queued with the delay computed above.
                        workManager
                            .beginUniqueWork(
                                "STEPS_SYNC_DAILY",
                                ExistingWorkPolicy.KEEP, newWork
                            )
                            .enqueue()
                        return@let
                    }

            } else {

                // Cancels the chain that doWork itself reschedules, including a request this run
                // may have just queued, before queuing one at the new slot's time.
                WorkManager.getInstance(applicationContext)
                    .cancelUniqueWork("STEPS_SYNC_DAILY_NEW")

//Start of Job Scheduler
                WorkManager.getInstance(applicationContext)
                    .let { workManager ->
                        //2nd Sync
                        var dynamicJobSchedulerTime = ArrayList<Int>()
                        SharedPreferenceImpl().getSecondSyncTimeSlot(
                            applicationContext
                        ).toString()
                            .split(" To ").forEach {
                                dynamicJobSchedulerTime.add(it.toInt())
                            }
                        val hour =
                            Random.nextInt(dynamicJobSchedulerTime[0], dynamicJobSchedulerTime[1])
                        val min = Random.nextInt(60)
                        val sec = Random.nextInt(60)
                        val currentDate =
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                        SharedPreferenceImpl().saveSecondSyncTime(
                            applicationContext,
                            "$currentDate $hour:$min:$sec"
                        )
                        val workManagerTime = "$hour:$min:$sec"
                        // This overwrites the time that doWork's else branch reads, so every later
                        // run of this chain keeps the new time of day.
                        SharedPreferenceImpl().saveWorkManagerTime2(
                            applicationContext,
                            workManagerTime
                        )
                        val currentCal = Calendar.getInstance()
                        val dueCal = Calendar.getInstance()
                        //Due date set
                        dueCal[Calendar.HOUR_OF_DAY] = hour
                        dueCal[Calendar.MINUTE] = min
                        dueCal[Calendar.SECOND] = sec
                        if (dueCal.before(currentCal)) {
                            dueCal.add(Calendar.HOUR_OF_DAY, 24)
                        }
                        val diff = dueCal.timeInMillis - currentCal.timeInMillis
                        SharedPreferenceImpl().saveTimeOfSecondUploadWorker(
                            applicationContext,
                            "Due Date {${dueCal.time}} Current Date {${currentCal.time}}"
                        )
                        SharedPreferenceImpl().saveAutoSyncSecondRevisedCall(
                            applicationContext,
                            "TimeSlot ${
                                SharedPreferenceImpl().getSecondSyncTimeSlot(
                                    applicationContext
                                )
                            } WorkManager scheduled time $workManagerTime || Scheduler Next Scheduled Date {${dueCal.time}} || Scheduler Current Date {${currentCal.time}}"
                        )
                        val newWork =
                            OneTimeWorkRequestBuilder<UploadWorker>().setInitialDelay(
                                diff,
                                TimeUnit.MILLISECONDS
                            ).build()
                        workManager
                            .beginUniqueWork(
                                "STEPS_SYNC_DAILY_NEW",
                                ExistingWorkPolicy.KEEP, newWork
                            )
                            .enqueue()
                        return@let
                    }
            }

        } catch (e: Exception) {
            e.toString()
            SharedPreferenceImpl().autoSyncException(applicationContext,"upload worker autoSyncDynamic Autosync exception $e")
        }
    }


    /**
     * Reads step counts recorded on the device and turns them into daily totals in the steps
     * table. It then uploads yesterday's total plus any unsynced days from the last ten. All work
     * happens in Task listeners and AsyncTasks, so the method returns before any of it finishes.
     */
    fun fetchDataby10mins(context:Context, database:AppDatabase, body: RegistrationRes?) {

        val formatterStepCount: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        val fitnessRecordingClient = FitnessLocal.getLocalRecordingClient(context)

        // Without the ACTIVITY_RECOGNITION permission, nothing is read, stored or uploaded in this
        // run.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACTIVITY_RECOGNITION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // The method subscribes again on every run, and everything below runs only in the success
        // listener. A failure to subscribe is logged to preferences and ends the sync for this
        // run.
        fitnessRecordingClient.subscribe(LocalDataType.TYPE_STEP_COUNT_DELTA)
            .addOnSuccessListener {
                SharedPreferenceImpl().saveStatus(applicationContext,"Successfully subscribed Upload Worker!" )
                val cal = Calendar.getInstance()
                cal.setTime(Date())
                // The end of the read range is the current moment.
                val endTime = cal.timeInMillis

                cal.time.toString()
                val now = Date()

                val recordingAPISubscriptionDate =
                    SharedPreferenceImpl().getRecordingAPISubscriptionDate(context)
                        .toString()

                // On the first run the subscription date is blank, so today is saved under both
                // keys. Days before this date are never read.
                if (recordingAPISubscriptionDate.isBlank()) {
                    val currentDate = formatterStepCount.format(Date())
                    SharedPreferenceImpl().saveRecordingAPISubscriptionDate(
                        context,
                        currentDate
                    )
                    SharedPreferenceImpl().saveRecordingAPISubscriptionDateUpload(
                        context,
                        currentDate
                    )
                }
                // Parsing a bare yyyy-MM-dd gives midnight of that day in the default zone. The !!
                // below relies on this parse succeeding.
                val subscriptionDate = formatterStepCount.parse(
                    SharedPreferenceImpl().getRecordingAPISubscriptionDate(context)
                        .toString()
                )

                // Gives the whole days from that midnight to now, with the remainder dropped.
                // Example: a subscription date five days back, read at 14:00, gives 5 days 14 h,
                // so days is 5.
                val diff: Long = now.time - subscriptionDate!!.time
                val seconds = diff / 1000
                val minutes = seconds / 60
                val days = minutes / 60 / 24

                subscriptionDate.toString()
                now.toString()
                // A subscription date that is not before now falls back to 10 days.
                val workManagerDiff =
                    if (subscriptionDate.before(now)) days.toInt() else 10

                // Moves the window back one day less than the days elapsed. The example above of 5
                // gives 4, and both 0 and 1 give 0, so a subscription made today or yesterday
                // reads from today's midnight only. The fallback of 10 gives 9.
                val WMworkManagerDiff =
                    if (workManagerDiff == 1) {
                        0
                    } else if (workManagerDiff > 1) {
                        workManagerDiff - 1
                    } else {
                        workManagerDiff
                    }


                SharedPreferenceImpl().getRecordingAPISubscriptionDate(context)

                cal.add(Calendar.DATE, -WMworkManagerDiff)

                // Moves the start to 00:00:00 of the chosen day, so the first day in the window is
                // read in full.
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)


                val startTime = cal.timeInMillis

                cal.time.toString()


                // Step deltas are aggregated into 8-hour buckets, so each day can contribute up to
                // three buckets. Each bucket's start time decides which date its steps count
                // towards.
                val readRequest: LocalDataReadRequest =
                    LocalDataReadRequest.Builder()
                        .aggregate(LocalDataType.TYPE_STEP_COUNT_DELTA)
                        .bucketByTime(8, TimeUnit.HOURS)
                        .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                        .build()

                // Read the locally recorded step data for the range.
                fitnessRecordingClient.readData(readRequest)
                    .addOnSuccessListener { response: LocalDataReadResponse ->

                        val totalStepsToCalsDataList = ArrayList<DailyFitnessModel>()

                        // Merges the data sets of all buckets into one list so they are all
                        // handled in a single pass.
                        val buckets = response.buckets
                        val dataSets = ArrayList<LocalDataSet>()
                        for (bucket in buckets)
                            dataSets.addAll(bucket.dataSets)

                        for (dataSet in dataSets) {
                            val pointTime: Calendar
                            pointTime = Calendar.getInstance()

                            val formatterTime =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            val dateFormatOld =
                                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

                            // Takes each point's date from its start in the default zone. That
                            // date decides which day the steps count towards.
                            for (dp in dataSet.dataPoints) {
                                //setting startTime
                                pointTime.timeInMillis =
                                    dp.getStartTime(TimeUnit.MILLISECONDS)
                                formatterTime.format(pointTime.time)
                                var stepDate = dateFormatOld.format(pointTime.time)

                                //workManager check
                                if (getCurrentDate() == SharedPreferenceImpl().getRecordingAPISubscriptionDate(context)) {
                                    stepDate = getCurrentDate()
                                }

                                val date = pointTime.time

                                //setting endTime
                                pointTime.timeInMillis =
                                    dp.getEndTime(TimeUnit.MILLISECONDS)
                                formatterTime.format(pointTime.time)

                                // startDate holds the point's start, saved before pointTime was
                                // moved to the point's end.
                                val startDate = date
                                val endDate = pointTime.time

                                // Duration of the point. diffInMin truncates, e.g. a 90-second
                                // point counts as 1 minute.
                                val hrsDiff = endDate.time - startDate.time

                                val diffInSec = (hrsDiff / 1000)
                                val diffInMin: Long = diffInSec / 60
                                val diffInHours = diffInMin / 60

                                val diffInDays: Long = diffInHours / 24

                                for (field in dp.dataType.fields) {
                                    dp.getValue(field).asInt()

                                    // Each field of the point becomes its own DailyFitnessModel.
                                    // Calories and distance are set to 0 and only the step count
                                    // is used.
                                    var steps = dp.getValue(field).asInt()

                                    // cap at 200 steps per minute of the data point
                                    if (dp.getValue(field).asInt() > (diffInSec * 200 / 60).toInt()) {
                                        steps = (diffInSec * 200 / 60).toInt()
                                    }

                                    val dailyFitnessInfo =
                                        DailyFitnessModel(steps, 0, 0f, stepDate)
                                    totalStepsToCalsDataList.add(dailyFitnessInfo)
                                }
                            }
                        }

                        //split the data according to dates and save it to db
                        val groupedByDate =
                            totalStepsToCalsDataList.toList()
                        val finalList = ArrayList<DailyFitnessModel>()
                        // Totals are summed per date. Example: two buckets on the same day holding
                        // 1200 and 3400 steps give one entry of 4600.
                        val mapped =
                            groupedByDate.groupBy {
                                it.date
                            }

                        // mapValues is used here only for its side effects: each entry adds to
                        // finalList and queues a database write. The map it returns is discarded.
                        mapped.mapValues { entry ->
                            finalList.add(
                                DailyFitnessModel(
                                    stepCount = entry.value.sumOf { it.stepCount },
                                    caloriesBurned = 0,
                                    distance = 0f,
                                    date = entry.key
                                )
                            )
                            val stepsTable =
                                StepsTable(
                                    0,
                                    entry.value.sumOf { it.stepCount },
                                    0,
                                    0f,
                                    entry.key
                                )

                            // Dates whose total is 0 are skipped. Otherwise an existing row for
                            // that date goes through updateStepsOfParticularDay and a new date is
                            // inserted as a StepsTable row.
                            AsyncTask.execute {
                                //saving data into DB
                                var stepsFromDB = 0
                                entry.value.forEach { stepsFromDB += it.stepCount }
                                if (stepsFromDB != 0) {
                                    if (database.stepsDao()
                                            .doesRowExist(entry.key)
                                    ) {
                                        database.stepsDao().updateStepsOfParticularDay(
                                            steps = entry.value.sumOf { it.stepCount },
                                            date = entry.key
                                        )
                                    } else {
                                        database.stepsDao().insertAll(stepsTable)
                                    }
                                }
                            }
                        }

                        // AsyncTask.execute runs runnables one at a time in submission order, so
                        // the per-date writes queued above finish before this read.
                        AsyncTask.execute {
                            database.stepsDao().getAll().toString()
                            val listOfUnsyncedData =
                                database.stepsDao().getAllUnSyncedData(0)
                            val currentDate = LocalDate.now()
                            val last10Days = currentDate.minusDays(10)
                            val yesterday = currentDate.minusDays(1)
                            // Both bounds use the zero-padded yyyy-MM-dd form, which sorts in date
                            // order as text. The window runs from ten days back to yesterday.
                            val formattedLast10Days = last10Days.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                            val formattedYesterday = yesterday.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                            val filteredDataList = database.stepsDao().getDataForTMinusTen(formattedLast10Days, formattedYesterday)
                            listOfUnsyncedData.toString()
                            val stepsData = arrayListOf<StepData>()
                            // Yesterday's row is always sent, even if it is already marked synced.
                            // Older rows are sent only while isSynced is 0. Example: with rows for
                            // yesterday (synced), two days back (synced) and three days back
                            // (unsynced), the first and third are sent.
                            for (step in filteredDataList)
                            {
                                if (step.date == formattedYesterday)
                                {
                                    stepsData.add(StepData(step.stepCount, step.caloriesBurned, step.date))
                                }
                                else if (step.isSynced == 0)
                                {
                                    stepsData.add(StepData(step.stepCount, step.caloriesBurned, step.date))
                                }

                            }
                            val caloriesData = arrayListOf<CaloriesData>()
                            // The calories list is always empty, so only step data is uploaded.
                            postStepsSyncDataABW(StepsRequest(stepsData.toList(), caloriesData),database)
                        }
                    }
                    .addOnFailureListener { e: Exception ->
                        SharedPreferenceImpl().saveStatus(
                            applicationContext,
                            "Recording API error reading data + $e"
                        )
                    }
            }.addOnFailureListener { e: Exception ->
                SharedPreferenceImpl().saveStatus(
                    applicationContext,
                    "Recording API error subscribing data + $e"
                )
            }

    }

    /** Today's date in the device zone, as yyyy-MM-dd. */
    fun getCurrentDate(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }

    /**
     * Gives today minus 31 days as yyyy-MM-dd. PushActivityCallback passes it to
     * deleteTMinus30Data after a successful upload.
     */
    fun getThresholdDate(): String {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        return LocalDate.now().minusDays(31).format(formatter)
    }

    /**
     * Fills the shared push header map from preferences, sets dataPushSource to "backgroundSync",
     * logs the headers, then enqueues the upload with a PushActivityCallback that owns the
     * follow-up cleanup. Header values go through toString, so an unset preference is sent as the
     * text "null".
     */
    fun postStepsSyncDataABW(
        finalRequest: StepsRequest,
        db: AppDatabase
    ) {
        try {
            RetrofitClient.headersMapPushActivityData["user-token"] =
                SharedPreferenceImpl().getStepDBToken(
                    applicationContext
                ).toString()
            RetrofitClient.headersMapPushActivityData["auth-token"] =
                SharedPreferenceImpl().getAuthToken(
                    applicationContext
                ).toString()
            RetrofitClient.headersMapPushActivityData["mobileno"] =
                SharedPreferenceImpl().getMobileNo(
                    applicationContext
                ).toString()
            RetrofitClient.headersMapPushActivityData["wellnessId"] =
                SharedPreferenceImpl().getWellnessID(
                    applicationContext
                ).toString()
            RetrofitClient.headersMapPushActivityData["partnerCode"] =
                SharedPreferenceImpl().getPartnerCode(
                    applicationContext
                ).toString()
            RetrofitClient.headersMapPushActivityData["deviceSource"] =
                SharedPreferenceImpl().getDeviceSource(
                    applicationContext
                ).toString()
            RetrofitClient.headersMapPushActivityData["deviceCode"] =
                SharedPreferenceImpl().getDeviceCode(
                    applicationContext
                ).toString()
            RetrofitClient.headersMapPushActivityData["dataPushSource"] =
                "backgroundSync"
            SharedPreferenceImpl().savePushActivityHeaders(
                applicationContext,
                "postStepsSyncDataABW " + RetrofitClient.headersMapPushActivityData.toString()
            )
            // If anything in this block throws, the upload is skipped and the exception is only
            // logged. The rows stay unsynced, so the next run's selection picks the older ones up
            // again.
            RetrofitClient.apiServicePushActivityData.postPushSteps(finalRequest).enqueue(
                PushActivityCallback(
                    request = finalRequest,
                    worker =  this@UploadWorker,
                    database = db
                )
            )
        } catch (e: Exception) {
          SharedPreferenceImpl().saveUploadWorkerStatus(applicationContext,"UploadWorkerPostStepsSyncDataABW $e")
        }

    }



}
