/*
 * Checks the crash handler that the library's screen installs. It must finish that screen and pass
 * each crash on to the handler that was the default before it. Only crashes whose stack lies in
 * the library's package are logged under ApayMetrics. crash builds the chain in order: the app's
 * recording handler, then the screen, then the library's handler. Then it crashes a real thread,
 * so the assertions see the full path.
 */
package com.amazon.android.apay.commonlibrary.commonlib.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApayUncaughtExceptionHandlerTest {

    /**
     * This is the default handler from before the test. tearDown puts it back, so a handler
     * wrapping a finished screen doesn't stay the default.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    private final List<Throwable> app = new ArrayList<>();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /** The SDK's screen installs the handler over the app's own; then a thread crashes. */
    private Activity crash(RuntimeException error) throws InterruptedException {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> app.add(e));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The library's handler must be installed after the app's. Only then can the app's handler
        // be what it passes each crash on to.
        Thread.setDefaultUncaughtExceptionHandler(new ApayUncaughtExceptionHandler(screen, "stitch-1"));
        Thread thread = new Thread(() -> {
            throw error;
        });
        thread.start();
        // Joining waits until the thread has died, and with it until the default handler has
        // finished.
        thread.join();
        return screen;
    }

    @Test
    public void aCrashOfTheLibraryIsReportedAndEveryCrashEndsTheScreenAndReachesTheAppsHandler() throws Exception {
        RuntimeException ours = new IllegalStateException("in com.amazon.android.apay.commonlibrary.commonlib.manager");
        Activity screen = crash(ours);
        assertTrue(screen.isFinishing());
        assertEquals(List.of(ours), app);
        // One reported crash accounts for two ApayMetrics log entries. The app's own crash below
        // must leave the count at 2.
        assertEquals(2, ShadowLog.getLogsForTag("ApayMetrics").size());

        RuntimeException theApps = thrownIn("com.evberen.ott.HomeActivity", new IllegalStateException("in com.evberen.ott"));
        assertTrue(crash(theApps).isFinishing());
        assertSame(theApps, app.get(1));
        assertEquals("a crash of the app isn't the library's to report", 2, ShadowLog.getLogsForTag("ApayMetrics").size());
    }

    @Test
    public void anOrdinaryCrashInsideTheLibraryIsReported() throws Exception {
        crash(thrownIn("com.amazon.android.apay.commonlibrary.commonlib.manager.AppConfigManager", new NullPointerException()));
        assertEquals(2, ShadowLog.getLogsForTag("ApayMetrics").size());
    }

    /** This test sits in the library's package, so a throwable built here gets its frames from the class named instead. */
    private static RuntimeException thrownIn(String className, RuntimeException error) {
        // A line number of -1 marks the frame's line as unknown. Only the class name matters for
        // deciding whose crash it is.
        error.setStackTrace(new StackTraceElement[] {new StackTraceElement(className, "run", null, -1)});
        return error;
    }
}
