/*
 * Tests ReminderListener with Robolectric's shadow alarm and notification managers. The first test
 * sets a reminder an hour ahead, hands the alarm's saved intent to ReminderReceiver by hand, and
 * checks the notification it posts; it then tries a time a minute gone and expects a toast and no
 * alarm. The second test pins the default zone so the clock reads 03:00, picks 14:00 in the
 * reminder popup, and expects the alarm at 14:00 that same day.
 */
package com.evberen.ott.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TimePicker;

import com.evberen.ott.R;
import com.evberen.ottsdk.model.Card;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** A guide programme's reminder: an alarm for a time to come, whose broadcast posts the notification. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aReminderToComeRingsAsANotificationAndOneGoneByIsRefused() {
        ReminderListener reminder = new ReminderListener(app, null, 0);
        // 3,600,000 ms is one hour from now.
        Date inAnHour = new Date(System.currentTimeMillis() + 3_600_000L);
        reminder.setNotificationReminder(app, "World Tonight", "channel/news-24", "6000001", inAnHour,
                "World Tonight starts now", "channel", "Reminder set for @time@", null);

        // getNextScheduledAlarm also removes the alarm from the shadow's list, unlike
        // peekNextScheduledAlarm.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The trigger must equal the given Date to the millisecond, so no rounding is applied on
        // the way in.
        assertEquals(inAnHour.getTime(), alarm.getTriggerAtMs());
        // The saved intent is what the alarm would deliver, so passing it to onReceive plays the
        // alarm going off.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new ReminderReceiver().onReceive(app, fired);
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("World Tonight", shadowOf(shown).getContentTitle());
        assertEquals("World Tonight starts now", shadowOf(shown).getContentText());

        // 60,000 ms back puts this start a minute in the past.
        reminder.setNotificationReminder(app, "Morning Update", "channel/news-24", "6000002", new Date(System.currentTimeMillis() - 60_000L),
                "Morning Update starts now", "channel", null, null);
        assertEquals("Failed to scheduled", ShadowToast.getTextOfLatestToast());
        // Drains any alarm still queued, so the peek below can only see one added by the past-time
        // call.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
    }

    /** An afternoon time picked in the morning rings that afternoon, not twelve hours early. */
    @Test
    public void anAfternoonTimePickedInTheMorningIsSetForTheAfternoon() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now three in the morning.
        int offset = Math.floorMod(3 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 11, 24) - 11;
        // %+03d writes a sign and two digits, e.g. GMT+07:00 or GMT-05:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            ReminderListener reminder = new ReminderListener(app, new Gson().fromJson("{\"display\":{}}", Card.class), 0);
            reminder.programTitle = "Evening Film";
            reminder.showSetReminderPopup();
            Dialog popup = ShadowDialog.getLatestDialog();
            TimePicker picker = popup.findViewById(R.id.tp_ReminderTime);
            picker.setHour(14);
            picker.setMinute(0);
            popup.findViewById(R.id.btn_SetReminder).performClick();

            // Today at 14:00:00 in the pinned zone; at 03:00 that time is still ahead, so no day
            // is added.
            Calendar afternoon = Calendar.getInstance();
            afternoon.set(Calendar.HOUR_OF_DAY, 14);
            afternoon.set(Calendar.MINUTE, 0);
            afternoon.set(Calendar.SECOND, 0);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
            assertNotNull(alarm);
            // Both sides are cut to whole seconds because this Calendar keeps the current
            // milliseconds.
            assertEquals(afternoon.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        } finally {
            // Restored in finally, so a failed assertion does not leave the shifted zone for later
            // tests.
            TimeZone.setDefault(zone);
        }
    }
}
