/*
 * Reads step counts that Play services' local Recording API gathers passively, totals them per
 * calendar day, stores each day through a Room StepsDao and publishes the result as a
 * MonthlyFitnessModel through LiveData. The public entry point checks the ACTIVITY_RECOGNITION
 * permission inside viewModelScope and hands off to fetchStepsData. fetchStepsData subscribes to
 * step deltas once, makes sure a subscription date exists, derives how many days to read from that
 * date, and issues an aggregate read in 8-hour buckets. The read's success callback runs
 * processReadResponse, which caps each point, groups the points by day, saves each day on a
 * background executor and posts the totals. Shared preferences hold the state this flow depends
 * on: the initialized flag and the subscription date as a yyyy-MM-dd string.
 */
package com.elmelix.vifitsdk.viewmodel

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.AsyncTask
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elmelix.vifitsdk.data.dao.StepsDao
import com.elmelix.vifitsdk.data.db.AppDatabase
import com.elmelix.vifitsdk.data.model.DailyFitnessModel
import com.elmelix.vifitsdk.data.model.MonthlyFitnessModel
import com.elmelix.vifitsdk.data.model.authandregistration.RegistrationRes
import com.elmelix.vifitsdk.data.model.responses.CommonApiResponse
import com.elmelix.vifitsdk.data.table.StepsTable
import com.elmelix.vifitsdk.repository.FitnessRepositoryPedometer
import com.elmelix.vifitsdk.repository.SharedPreferenceImpl
import com.google.android.gms.fitness.FitnessLocal
import com.google.android.gms.fitness.data.LocalDataSet
import com.google.android.gms.fitness.data.LocalDataType
import com.google.android.gms.fitness.request.LocalDataReadRequest
import com.google.android.gms.fitness.result.LocalDataReadResponse
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class FitnessViewModel() : ViewModel(), FitnessRepositoryPedometer {

    val apiResponseLiveData: MutableLiveData<CommonApiResponse> = MutableLiveData()

   /**
    * Receives the exception message when the Recording API read fails.
    */
   val messageLiveData: MutableLiveData<String> = MutableLiveData()
    val registrationLiveData: MutableLiveData<RegistrationRes> = MutableLiveData()
    val statusMessage: MutableLiveData<String> = MutableLiveData()
    val commonResponseLiveData: MutableLiveData<CommonApiResponse> = MutableLiveData()
    val tokenMessage: MutableLiveData<String> = MutableLiveData()
    var stepsDataLiveData: MutableLiveData<Any> = MutableLiveData()
    /**
     * Gets the same MonthlyFitnessModel that is posted to the caller's output LiveData. It is
     * typed Any, so observers must cast it.
     */
    var monthlyFitnessLiveData: MutableLiveData<Any> = MutableLiveData()

    // Pedometer

    @SuppressLint("CheckResult")
    override fun getStepsDataFromGivenTimePeriodPedometer(
        context: Context,
        activity: Activity,
        db: AppDatabase?
    ) {
        // A fresh LiveData is created on each call, and the grouped daily totals are posted to it.
        val outputStepsData = MutableLiveData<Any>()
        viewModelScope.launch {
            val stepsDao = db?.stepsDao()
            // Without the permission the coroutine ends quietly, and nothing is read or posted.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACTIVITY_RECOGNITION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return@launch
            }
            fetchStepsData(context, stepsDao, outputStepsData)
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun fetchStepsData(
        context: Context,
        stepsDao: StepsDao?,
        outputStepsData: MutableLiveData<Any>
    ) {
        val recordingClient = FitnessLocal.getLocalRecordingClient(context)

        // fetchStepsData is public, so it repeats the permission check for callers that skip the
        // pedometer entry point.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACTIVITY_RECOGNITION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")

        val isInitialized =
            SharedPreferenceImpl().getIsRecordingAPIInitialized(context)

        //Subscribing to Recording Api to get steps passively

        if (isInitialized == false) {
            // The subscription completes asynchronously. Its success listener runs after the rest
            // of this method, so the flag and date it saves are not yet stored when the code below
            // runs on the first call.
            val task = recordingClient.subscribe(LocalDataType.TYPE_STEP_COUNT_DELTA)
            task.addOnSuccessListener {

                // Setting the flag only on success means a failed subscription is retried on the
                // next call.
                SharedPreferenceImpl().saveIsRecordingAPIInitialized(context, true)

                val currentDate: String = dateFormat.format(Date())
                SharedPreferenceImpl().saveRecordingAPISubscriptionDate(context, currentDate)
                SharedPreferenceImpl().saveRecordingAPISubscriptionDateFitness(context, currentDate)
                dateFormat.parse(SharedPreferenceImpl().getRecordingAPISubscriptionDate(context).toString())
                    .toString()

            }.addOnFailureListener {
            }
        }

        // Without a stored subscription date, today becomes the subscription date
        val isDayGreaterThanAYear =
            SharedPreferenceImpl().getRecordingAPISubscriptionDate(context).toString().isBlank()
        // This covers the first call, where the subscription listener has not yet saved a date.
        // Today becomes the start of history, so the parse below has a value to work with.
        if (isDayGreaterThanAYear) {

            val currentDate: String = dateFormat.format(Date())
            SharedPreferenceImpl().saveRecordingAPISubscriptionDate(context, currentDate)
            SharedPreferenceImpl().saveRecordingAPISubscriptionDateFitness(context, currentDate)
        }

        //Get Number of Days to display Data Accordingly
        val startDate = dateFormat.parse(SharedPreferenceImpl().getRecordingAPISubscriptionDate(context).toString())
        val currentDate = Date()
        // The parsed date is midnight of the subscription day, and integer division keeps only
        // whole days. For example, a subscription yesterday read at 15:00 today spans 39 hours,
        // which gives diff 1.
        val diffInSeconds: Long = (currentDate.time - startDate!!.time) / 1000
        var diff = diffInSeconds / 60L / 60L / 24L

        // Falls back to 10 days when the subscription date is not in the past
        val maxHistoryLimit: Int
        // On the subscription day itself, midnight is before now and diff is 0. So the fallback of
        // 10 applies only to a stored date that lies in the future.
        if (startDate.before(currentDate)) {
            maxHistoryLimit = diff.toInt()
        } else {
            maxHistoryLimit = 10
        }

        // Days of history to read, counted back from today
        diff = when {
            maxHistoryLimit == 1 -> {
                0L
            }

            maxHistoryLimit > 1 -> {
                (maxHistoryLimit - 1).toLong()
            }

            else -> {
                maxHistoryLimit.toLong()
            }
        }

        val isRecordingSubsInitialized = SharedPreferenceImpl().getRecordingAPISubscriptionDate(context)

        //Fetching Data we want to Fetch
        val cal = Calendar.getInstance()
        cal.time = Date()
        val endTime = cal.timeInMillis
        // The window's end stays at the current instant, while its start is moved back diff days
        // and then snapped to that day's midnight in the default time zone.
        cal.add(Calendar.DATE, -diff.toInt())

        //Resetting Time according to the Passive Date starting time
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)

        // For example, diff 4 on the 10th at 15:00 gives a start of the 6th at 00:00:00 and an end
        // of the 10th at 15:00.
        val startTime = cal.timeInMillis

        // With aggregate plus bucketByTime, each 8-hour bucket returns datasets whose points
        // already sum the step deltas within that bucket.
        val readRequest =
            LocalDataReadRequest.Builder().aggregate(LocalDataType.TYPE_STEP_COUNT_DELTA)
                .bucketByTime(8, TimeUnit.HOURS).setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS).build()
        val readTask = recordingClient.readData(readRequest)
        // Task listeners run on the main thread by default, so processReadResponse is called
        // there.
        readTask.addOnSuccessListener {
            processReadResponse(it, context, stepsDao, outputStepsData)
        }.addOnFailureListener {
            messageLiveData.postValue(it.message)
        }
    }


    private fun processReadResponse(
        it: LocalDataReadResponse,
        context: Context,
        stepsDao: StepsDao?,
        outputStepsData: MutableLiveData<Any>
    ) {

        val monthlyListObject: MutableList<DailyFitnessModel> = ArrayList()
        val list: MutableList<LocalDataSet> = ArrayList()
        // The bucket structure is flattened, because points are regrouped by date later on.
        for (bucket in it.buckets) {
            list.addAll(bucket.dataSets)
        }

        for (dataSet in list) {

            // Calendar Object to store calculation of Timestamps
            val calendar = Calendar.getInstance()

            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
            for (dp in dataSet.dataPoints) {

                // Converting TimeStamps to Date Objects
                calendar.timeInMillis = dp.getStartTime(TimeUnit.MILLISECONDS)
                // This full timestamp is replaced just below by either today's date or the point's
                // own day.
                var startDate = format.format(calendar.time)
                val startDateFormat = dateFormat.format(calendar.time)

                // This compares today's date in the device's default zone with the stored
                // subscription date, which was formatted in the same zone.
                startDate = if (dateFormat.format(Date()) ==
                    SharedPreferenceImpl().getRecordingAPISubscriptionDate(context)
                ) {
                    // On the subscription day every data point is dated today
                    dateFormat.format(Date())
                } else {
                    startDateFormat
                }

                val startTime = calendar.time
                calendar.timeInMillis = dp.getEndTime(TimeUnit.MILLISECONDS)
                val endTime = calendar.time

                // The point's span is measured in seconds, and only this value feeds the cap.
                val diffInSeconds: Long = (endTime.time - startTime.time) / 1000
                val diffInMinutes = diffInSeconds / 60L
                val diff = diffInMinutes / 60L / 24L

                // Steps of each field, capped at 200 per minute of the data point's span
                for (field in dp.dataType.fields) {
                    val steps = dp.getValue(field).asInt()
                    var getSteps = dp.getValue(field).asInt()
                    val stepsOfParticularHour = dp.getValue(field).asInt()
                    // The cap is 200 steps per minute of the data point's span. A full 8-hour
                    // point (480 minutes) is capped at 96,000 steps.
                    val maxLimit = (200 * diffInSeconds / 60).toInt()
                    //limit for step

                    if (stepsOfParticularHour > maxLimit) {
                        getSteps = maxLimit
                    }

                    // Only the step count and the date string are filled in, and the other two
                    // values are zero.
                    val data =
                        DailyFitnessModel(getSteps, 0, 0.0F, startDate)
                    monthlyListObject.add(data)

                }
            }
        }


        // Grouping Data .bucketByTime makes it available for 8 Hours of this append steps for that date together and add it into sqlite
        val aggregateSteps: MutableList<DailyFitnessModel> = ArrayList()
        val usersList = monthlyListObject.toList()
        // groupBy keeps keys in the order they first appear in the response, and aggregateSteps
        // follows that order.
        val usersFilteredByType = usersList.groupBy { it.date }
        val unique: MutableMap<String, Unit> = LinkedHashMap()
        usersFilteredByType.entries.forEach {
            // For example, one day with bucket points of 1,200 and 3,400 becomes a single entry of
            // 4,600 steps.
            aggregateSteps.add(
                DailyFitnessModel(
                    it.value.sumOf { total -> total.stepCount },
                    0,
                    0.0F,
                    it.key
                )
            )
            // The same daily total is packed into a StepsTable row, which is inserted when the
            // date has no stored row yet.
            val table = StepsTable(0, it.value.sumOf { it.stepCount }, 0, 0f, it.key)
            // Room queries must run off the main thread. AsyncTask.execute uses the serial
            // executor, so the saves for each day run one after another in grouping order.
            AsyncTask.execute {
                saveDailySteps(it, stepsDao, table)
            }
            unique.put(it.key, Unit)

        }

        val monthlyFitnessData = MonthlyFitnessModel(dailyFitnessList = aggregateSteps)
        // postValue lets these updates come from any thread. When several updates are posted
        // before the main thread handles them, observers see only the latest one.
        outputStepsData.postValue(monthlyFitnessData)
        monthlyFitnessLiveData.postValue(monthlyFitnessData)
        var text = ""
        for (data in monthlyFitnessData.dailyFitnessList) {
            val date = data?.date
            val steps = data?.stepCount
            text = "${text}Date : $date Steps : $steps \n"
        }

        // This is queued on the same serial executor after the saves, so the logging query sees
        // every day saved above.
        AsyncTask.execute{
            logLast30DaysData(stepsDao)
        }

    }




    /**
     * Days whose total is zero are skipped. Otherwise the date key picks between updating the
     * existing row and inserting stepsTable. With a null DAO, the && short-circuits before the !!,
     * and the safe-call insert does nothing.
     */
    private fun saveDailySteps(
        dates: Map.Entry<String, List<DailyFitnessModel>>,
        stepsDao: StepsDao?,
        stepsTable: StepsTable
    ) {
        val stepsSum = dates.value.sumOf { it.stepCount }
        if (stepsSum != 0) {
            val resultResponse = stepsDao?.doesRowExist(dates.key)
            if (stepsDao != null && resultResponse!!) {
                // If row exists, update steps column
                val steps =  dates.value.sumOf { it.stepCount }
                stepsDao.updateStepsOfParticularDay(
                    steps,
                    dates.key
                )
            } else {
                // If row doesn't exist, insert a new row
                stepsDao?.insertAll(stepsTable)

            }

        }
    }

    /**
     * Runs on the background executor. It reads all rows, then the rows between the date 30 days
     * back and today, passing both bounds as yyyy-MM-dd strings. Both results are only converted
     * to strings here.
     */
    private fun logLast30DaysData(stepsDao: StepsDao?) {
        stepsDao?.getAll().toString()


        // Use SimpleDateFormat to convert current date to the same format
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        val currentDate: String = dateFormat.format(Date())

        // Calculate the date 30 days ago
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // For example, on the 31st of a 31-day month this lands on the 1st, and it is then reset
        // to that day's midnight.
        calendar.add(Calendar.DATE, -30)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)

        // Use SimpleDateFormat to convert the date to the same format
        val thirtyDaysAgo: String = dateFormat.format(calendar.time)

        val last30DaysData = stepsDao?.getLast30DaysData(thirtyDaysAgo, currentDate)
        last30DaysData.toString()

    }
}
