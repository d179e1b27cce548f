/*
 * Reads the device's locally recorded step counts and saves one total per day into a Room
 * database, as a WorkManager job that schedules its next run for 22:30. doWork opens the database
 * and then, on the IO dispatcher, subscribes to step recording. It reads 8-hour step aggregates
 * from a start day, derived from a subscription date stored in shared preferences, up to now. It
 * caps each data point, groups the points by date string, inserts or updates a row per day, and
 * then deletes rows older than a threshold date. The Play services tasks are awaited
 * synchronously, so the whole chain must stay off the main thread.
 */
package com.elmelix.vifitsdk.workmanager

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.room.Room
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.elmelix.vifitsdk.DatabaseMigrations
import com.elmelix.vifitsdk.data.db.AppDatabase
import com.elmelix.vifitsdk.data.model.DailyFitnessModel
import com.elmelix.vifitsdk.data.table.StepsTable
import com.elmelix.vifitsdk.repository.SharedPreferenceImpl
import com.google.android.gms.fitness.FitnessLocal
import com.google.android.gms.fitness.LocalRecordingClient
import com.google.android.gms.fitness.data.LocalDataType
import com.google.android.gms.fitness.request.LocalDataReadRequest
import com.google.android.gms.fitness.result.LocalDataReadResponse
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.os.AsyncTask

@Keep
class SaveDBWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext,workerParams) {

    /**
     * Subscribes to step-count recording and then reads and saves the data; when
     * activity-recognition permission is missing it returns without reading, and doWork still
     * reports success and schedules the next run.
     */
    private fun fetchDataby10mins( context : Context, db : AppDatabase){
        val fitnessLocal: LocalRecordingClient = FitnessLocal.getLocalRecordingClient(context)
        if(ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED){
            return }
        var task : Task<Void> = fitnessLocal.subscribe(LocalDataType.TYPE_STEP_COUNT_DELTA)
        // Tasks.await blocks until the subscription finishes and throws if it fails, so the read
        // below only starts after a completed subscription.
        Tasks.await(task)
        readStepData(context,fitnessLocal,this,db)


    }
    // Today's date in the device zone.
    @SuppressLint("SimpleDateFormat")
    fun getCurrentDate(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }
    /**
     * Returns the date 31 days before today as yyyy-MM-dd, which is the cutoff passed to the
     * old-row delete.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getThresholdDate(): String {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val threshold: LocalDate = LocalDate.now().minusDays(31)
        return threshold.format(formatter)
    }
    /**
     * Records status strings in preferences, computes the delay to the next 22:30, saves steps,
     * then enqueues a one-time successor request with that delay.
     */
    override suspend fun doWork(): Result {
        return try {
            SharedPreferenceImpl().saveDBWorkerStatus(applicationContext,"SaveDBWorker called")
            val currentDate: Calendar = Calendar.getInstance()
            val dueDate: Calendar = Calendar.getInstance()
// Schedule the next run at 22:30:00
            dueDate.set(Calendar.HOUR_OF_DAY, 22)
            dueDate.set(Calendar.MINUTE, 30)
            dueDate.set(Calendar.SECOND, 0)
            // With now at 23:00, 22:30 today has passed, so 24 hours are added and the delay is
            // 23.5 h (84,600,000 ms); with now at 10:00 it is 12.5 h (45,000,000 ms).
            if (dueDate.before(currentDate)) {
                dueDate.add(Calendar.HOUR_OF_DAY, 24)
            }
            val timeDiff: Long = dueDate.getTimeInMillis() - currentDate.getTimeInMillis()
            SharedPreferenceImpl().saveTimeOfDBWorker(applicationContext,
                "Due Date {"+dueDate.time+ "} Current Date {"+ currentDate.time+"}"
            )
            // The database is built on each run with the registered migrations, so a schema change
            // needs a matching migration there.
            val db = Room.databaseBuilder(applicationContext, AppDatabase::class.java, "StepsDb").addMigrations(DatabaseMigrations.migrations).build()
            // The blocking Tasks.await calls inside fetchDataby10mins need this IO context,
            // because awaiting a Task on the main thread throws.
            withContext(Dispatchers.IO) {
                SharedPreferenceImpl().saveStatusDBWorker(applicationContext,"Pre Registration")
                fetchDataby10mins(applicationContext, db)
            }
            // Each run enqueues its own successor once the steps are saved; a failed run is
            // retried and enqueues it then.
            val dailyWorkRequest = OneTimeWorkRequest.Builder(SaveDBWorker::class.java).
            setInitialDelay(timeDiff, TimeUnit.MILLISECONDS).build()
            WorkManager.getInstance(applicationContext).enqueue(dailyWorkRequest)
            Result.success()
        }catch (e: Exception) {
            // Any exception from the subscribe, the read, the date parse or the database lands
            // here, and its text is stored before the retry.
            SharedPreferenceImpl().saveDBWorkerStatus(applicationContext,"SaveDBWorkerException $e")
            e.toString()
            Result.retry()
        }
    }
    @SuppressLint("SimpleDateFormat")
    private fun readStepData(context: Context, fitnessLocal: LocalRecordingClient, worker: SaveDBWorker, db: AppDatabase) {
        var cal: Calendar = Calendar.getInstance()
        cal.setTime(Date())
        val endTime: Long = cal.getTimeInMillis()
        cal.time.toString()
        val current = Date()
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // On the first run, or when the stored date is blank, today's date is saved under both
        // subscription keys, so the read starts from today.
        if(SharedPreferenceImpl().getRecordingAPISubscriptionDate(context).toString().isBlank()
        ){
            val currentDate = df.format(Date())
            SharedPreferenceImpl().saveRecordingAPISubscriptionDate(context, currentDate)
            SharedPreferenceImpl().saveRecordingAPISubscriptionDateDB(context, currentDate)
        }
        // This runs after the subscription completes, inside doWork's try, so a parse
        // failure here becomes Result.retry().
        val previousdate: Date? = df.parse(SharedPreferenceImpl().getRecordingAPISubscriptionDate(context).toString())

        // The parsed date is midnight of the stored day, so diff covers whole days plus the time
        // elapsed today.
        val diff = current.time - previousdate!!.time
        // Integer division floors, so a subscription made today gives 0 and one made 5 days ago
        // gives 5.
        var daysDifference = diff / 1000 / 60 / 60 / 24
        var daysDifference_SharedPref=0
        if(previousdate.before(current)){
            daysDifference_SharedPref=daysDifference.toInt()

        }else{
            // A stored date later than now falls back to 10 days.
            daysDifference_SharedPref=10
        }

        // Read from the start of the day before today when more than one day has passed
        if(daysDifference_SharedPref==1){
            // Both branches subtract one day, so 5 becomes 4 and 1 becomes 0, while 0 stays 0.
            daysDifference_SharedPref=daysDifference_SharedPref-1
        }else if(daysDifference_SharedPref>1){
            daysDifference_SharedPref=daysDifference_SharedPref-1
        }

        SharedPreferenceImpl().getRecordingAPISubscriptionDate(context)
        // The day shift is applied to now and the time is then set to midnight; with a value of 4
        // the read starts at 00:00 four days ago and ends now.
        cal.add(Calendar.DATE, -daysDifference_SharedPref)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        val startTime: Long = cal.getTimeInMillis()
        cal.time.toString()
        // The aggregated step deltas come back split into 8-hour buckets over the range, so one
        // day can yield several data points.
        val request: LocalDataReadRequest = LocalDataReadRequest.Builder()
            .aggregate(com.google.android.gms.fitness.data.LocalDataType.TYPE_STEP_COUNT_DELTA)
            .bucketByTime(8, TimeUnit.HOURS).
            setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS).build()

        val task: Task<LocalDataReadResponse> = fitnessLocal.readData(request)
        saveStepsFromResponse(Tasks.await(task), worker, context, db)

    }

    @SuppressLint("SimpleDateFormat")
    private fun saveStepsFromResponse(response: LocalDataReadResponse, worker: SaveDBWorker, context: Context,db: AppDatabase) {

        // listOfSteps holds one capped entry per data point field; listOfStepsDb collects the
        // per-date sums.
        val listOfSteps = mutableListOf<DailyFitnessModel>()
        val listOfStepsDb : ArrayList<DailyFitnessModel> = ArrayList<DailyFitnessModel>()
        for (bucket in response.buckets) {
            val dataSets = bucket.dataSets
            for (ds in dataSets) {
                val cal: Calendar = Calendar.getInstance()
                val outputForDebugging = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val dateStringOutput= SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                for (dp in ds.dataPoints) {
                    // The epoch time is formatted in the default zone, and the date string for
                    // the bucket comes from this time.
                    cal.setTimeInMillis(dp.getStartTime(TimeUnit.MILLISECONDS))
                    val outputDateStarTime = outputForDebugging.format(cal.time)
                    var dateString = dateStringOutput.format(cal.time)
                    // When today is the stored subscription date, every point is labelled with
                    // today's date, whatever its own start time.
                    if(worker.getCurrentDate() == SharedPreferenceImpl().getRecordingAPISubscriptionDate(context)){
                        dateString = worker.getCurrentDate()
                    }
                    val startMilliSec = cal.time
                    cal.setTimeInMillis(dp.getEndTime(TimeUnit.MILLISECONDS))
                    val outputDateEndTime = outputForDebugging.format(cal.time)
                    val endMilliSec = cal.time
                    // seconds is the data point's length; the cap below grows with it, so a
                    // zero-length point is capped at 0 steps.
                    val diff: Long = cal.time.getTime() - startMilliSec.time
                    val seconds = diff / 1000
                    val minutes = seconds / 60
                    val hours = minutes / 60
                    val days = hours / 24

                    for (field in dp.dataType.fields) {
                        dp.getValue(field).asInt()
                        // Cap the step count at 200 steps per minute of the data point's interval
                        if (dp.getValue(field).asInt() > (200 * seconds / 60).toInt()) {
                            dp.getValue(field).asInt()
                            // An 8-hour point (28,800 s) is capped at 200 × 480 = 96,000 steps,
                            // and a 10-minute point at 2,000.
                            listOfSteps.add(DailyFitnessModel((200 * seconds / 60).toInt(),0,0.0f,dateString))
                        } else {
                            dp.getValue(field).asInt()
                            listOfSteps.add(DailyFitnessModel(dp.getValue(field).asInt(),0,0.0f,dateString))
                        }

                    }
                }
            }
        }

        // Grouping by date string merges all points of a day, so the sum of a group is that day's
        // total.
        val aggregatedDataPointsBydate = listOfSteps.toList().groupBy { it.date }

        aggregatedDataPointsBydate.forEach{ perDate ->
            listOfStepsDb.add(DailyFitnessModel(perDate.value
                .sumOf { dataPoint -> dataPoint.stepCount },0,0.0f,perDate.key))

            // The row carries the same day sum that saveDailySteps computes; the later arguments
            // are fixed at 0 and 0.0f.
            val stepsModel = StepsTable(0,
                perDate.value.sumOf { dataPoint -> dataPoint.stepCount },0,0.0f,perDate.key)
            // The day saves and the cleanup run one after another on the worker's thread.
            saveDailySteps(perDate.key,perDate.value,db,stepsModel)
        }
        // Cleanup runs after every day is saved, even when the read returned no buckets.
        cleanupOldSteps(db,worker)
    }

    private fun saveDailySteps(
        date: String?,
        listSteps: List<DailyFitnessModel>,
        db: AppDatabase,
        stepsModel: StepsTable
    ) {
        // A day whose total is zero writes nothing, so an existing row for that date keeps its
        // value.
        val totalSteps = listSteps
            .sumOf { dataPoint -> dataPoint.stepCount }
        if(totalSteps.toInt() == 0){
            //Dont do anything if value is zero
        }else{
            // The date string is the key: an existing row for that date is updated with the new
            // sum, and otherwise the prepared row is inserted.
            if(db.stepsDao().doesRowExist(date.toString())) {
                val updatedSteps = listSteps
                    .sumOf { dataPoint -> dataPoint.stepCount }
                db.stepsDao().updateStepsOfParticularDay(updatedSteps
                    , date.toString())
            }else
            {
                db.stepsDao().insertAll(stepsModel)
            }
        }
        db.stepsDao().getAll().toString()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun cleanupOldSteps(db: AppDatabase, worker: SaveDBWorker) {
        // A failed delete or counter reset is caught and ignored here, so it never triggers a
        // retry of the worker.
        try {
            db.stepsDao().deleteTMinus30Data(worker.getThresholdDate())
            db.stepsDao().resetAutoIncrement()
        } catch (e: Exception) {
        }
    }
}
