/*
 * Tests the fitness SDK in Robolectric. WorkManager is swapped for a synchronous one and activity
 * recognition is granted before each test. open() starts the SDK's web screen from encrypted user
 * data and builds the activity it launched. waitUntil runs the main looper until a condition holds
 * or 60 s pass. rows() reads the steps table through Room on a separate thread. The tests cover
 * syncing earlier days to the stub server, rejecting a bad number, scheduling and cancelling the
 * daily sync through the page's JavaScript bridge, the daily worker queuing its next run, and a
 * first-version database surviving the migration.
 */
package com.elmelix.vifitsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import androidx.work.Configuration;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import com.elmelix.vifitsdk.data.db.AppDatabase;
import com.elmelix.vifitsdk.data.table.StepsTable;
import com.elmelix.vifitsdk.repository.SharedPreferenceImpl;
import com.elmelix.vifitsdk.ui.steps.NavigateToABWSDK;
import com.elmelix.vifitsdk.ui.webview.CommonWebviewActivityNewRecording;
import com.elmelix.vifitsdk.workmanager.UploadWorker;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Servers;
import start.examples.FitnessExample;
import stubs.fitness.FitnessServer;

@RunWith(RobolectricTestRunner.class)
public class FitnessSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Servers.start();
        // Swaps in a WorkManager that runs on a synchronous executor, so enqueued work runs on the
        // calling thread and WorkManager.getInstance returns this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build(),
                new WorkManagerTaskExecutor(new SynchronousExecutor()), true));
        // Granting the permission up front lets the screen's permission checks pass without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
    }

    private CommonWebviewActivityNewRecording open(String userData) throws Exception {
        // Starts the SDK's navigation with the encrypted user data, takes the intent it started
        // from the shadow application, and builds that activity through create, start, resume and
        // visible with setup().
        NavigateToABWSDK.INSTANCE.navigateToSDK(app, "android", FitnessExample.encrypt(app, userData), "VIAPP", "home", "UAT", null, "home");
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CommonWebviewActivityNewRecording.class, started).setup().get();
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        // Idles the main looper and sleeps 20 ms between checks until the condition holds or 60
        // 000 ms pass, which is at most about 3000 rounds. The final assert fails the test if time
        // ran out.
        for (long end = System.currentTimeMillis() + 60_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private List<StepsTable> rows() {
        // Opening with the migrations lets Room upgrade an older database file before reading it.
        AppDatabase db = Room.databaseBuilder(app, AppDatabase.class, "StepsDb").addMigrations(DatabaseMigrations.INSTANCE.getMigrations()).build();
        // Room refuses queries on the main thread by default, so the read runs on its own thread
        // and is joined. The one-slot array carries the result out of the lambda, and it stays
        // null if the read throws.
        List<StepsTable>[] rows = new List[1];
        Thread reader = new Thread(() -> rows[0] = db.stepsDao().getAll());
        reader.start();
        try {
            reader.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Closed after each read, so every call opens the database fresh.
        db.close();
        return rows[0];
    }

    @Test
    public void aRegisteredUserSeesTheWebAppAndTheEarlierDaysAreUploadedOnce() throws Exception {
        // Earlier days are stored before the screen opens.
        FitnessExample.earlierDays(app, 3000, 5000);
        CommonWebviewActivityNewRecording screen = open("{\"mobileNo\":\"9811111111\",\"name\":\"Ravi\"}");

        // The wait needs every stored row marked synced. allMatch is true when there are no rows,
        // so an empty table ends the wait at once.
        waitUntil(() -> rows().stream().allMatch(row -> row.isSynced() == 1));
        JSONObject user = FitnessServer.INSTANCE.user("9811111111");
        // The stub server keys steps by ISO date, and yesterday's count must be 5000, the second
        // value stored above.
        assertEquals(5000, user.getJSONObject("steps").getInt(LocalDate.now().minusDays(1).toString()));
        // The web view's last URL must end with the home path and the wellness id the server gave
        // this user.
        assertTrue(shadowOf(screen.binding.webView).getLastLoadedUrl().endsWith("/app/home?wellnessId=" + user.getString("wellnessId")));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aUserDataWithoutAValidNumberClosesTheScreen() throws Exception {
        // A mobile number this short is refused, and the screen finishes itself.
        CommonWebviewActivityNewRecording screen = open("{\"mobileNo\":\"98111\"}");

        waitUntil(screen::isFinishing);
    }

    @Test
    public void theWebAppSchedulesTheAutoSyncAndCancelsIt() throws Exception {
        CommonWebviewActivityNewRecording screen = open("{\"mobileNo\":\"9822222222\"}");
        waitUntil(() -> shadowOf(screen.binding.webView).getLastLoadedUrl() != null);
        // Gets the page's JavaScript bridge from the shadow web view by the name Android and calls
        // its methods by reflection, the way the page would.
        Object page = shadowOf(screen.binding.webView).getJavascriptInterface("Android");

        page.getClass().getMethod("allowPermission").invoke(page);
        shadowOf(Looper.getMainLooper()).idle();
        WorkManager work = WorkManager.getInstance(app);
        // After allowPermission, the daily sync must be enqueued and the DB sync name must hold
        // one entry. After cancelScheduler, the daily sync must be cancelled.
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("STEPS_SYNC_DAILY").get().get(0).getState());
        assertEquals(1, work.getWorkInfosForUniqueWork("STEPS_SYNC_DB").get().size());

        page.getClass().getMethod("cancelScheduler").invoke(page);
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("STEPS_SYNC_DAILY").get().get(0).getState());
    }

    @Test
    public void theSecondDailySyncQueuesItsNextRun() throws Exception {
        EnvironmentConfig.INSTANCE.setApp(app);
        // Both sync slots are stored before the worker is enqueued.
        new SharedPreferenceImpl().saveFirstSyncTimeSlot(app, "6 To 9");
        new SharedPreferenceImpl().saveSecondSyncTimeSlot(app, "18 To 21");
        WorkManager work = WorkManager.getInstance(app);

        // KEEP leaves an existing chain with this name in place. The wait ends when a SUCCEEDED
        // entry appears, and an ENQUEUED entry under the same name shows the run queued a next
        // one.
        work.beginUniqueWork("STEPS_SYNC_DAILY_NEW", ExistingWorkPolicy.KEEP, new OneTimeWorkRequest.Builder(UploadWorker.class).build()).enqueue();
        waitUntil(() -> states(work, "STEPS_SYNC_DAILY_NEW").contains(WorkInfo.State.SUCCEEDED));
        assertTrue(states(work, "STEPS_SYNC_DAILY_NEW").contains(WorkInfo.State.ENQUEUED));
    }

    private static List<WorkInfo.State> states(WorkManager work, String name) {
        try {
            // get blocks until the list is ready. Checked exceptions are rethrown as unchecked so
            // lambdas can call this method.
            return work.getWorkInfosForUniqueWork(name).get().stream().map(WorkInfo::getState).collect(java.util.stream.Collectors.toList());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theFirstVersionsDaysSurviveTheMigrationAsNotYetUploaded() throws Exception {
        // Builds the first version's database with a plain SQLite helper at version 1, whose table
        // has no sync column. onUpgrade does nothing because this helper is only ever opened at
        // version 1.
        SupportSQLiteOpenHelper v1 = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(app)
                .name("StepsDb").callback(new SupportSQLiteOpenHelper.Callback(1) {
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE StepsTable (uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, stepCount INTEGER NOT NULL, "
                                + "caloriesBurned INTEGER NOT NULL, distance REAL NOT NULL, date TEXT NOT NULL)");
                    }

                    public void onUpgrade(SupportSQLiteDatabase db, int from, int to) {
                    }
                }).build());
        // Writes one row, then closes the helper so Room can open the same file.
        v1.getWritableDatabase().execSQL("INSERT INTO StepsTable (stepCount, caloriesBurned, distance, date) VALUES (?, 0, 0, ?)",
                new Object[] {700, "2026-12-01"});
        v1.close();

        // rows() opens the file through Room with the migrations. The row's step count must
        // survive, and the row must be marked not synced (0).
        List<StepsTable> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(700, rows.get(0).getStepCount());
        assertEquals(0, rows.get(0).isSynced());
    }
}
