package com.evberen.ott.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** A guide programme's reminder: an alarm for a time to come, whose broadcast posts the notification. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aReminderToComeRingsAsANotificationAndOneGoneByIsRefused() {
        ReminderListener reminder = new ReminderListener(app, null, 0);
        Date inAnHour = new Date(System.currentTimeMillis() + 3_600_000L);
        reminder.setNotificationReminder(app, "World Tonight", "channel/news-24", "6000001", inAnHour,
                "World Tonight starts now", "channel", "Reminder set for @time@", null);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(inAnHour.getTime(), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new ReminderReceiver().onReceive(app, fired);
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("World Tonight", shadowOf(shown).getContentTitle());
        assertEquals("World Tonight starts now", shadowOf(shown).getContentText());

        reminder.setNotificationReminder(app, "Morning Update", "channel/news-24", "6000002", new Date(System.currentTimeMillis() - 60_000L),
                "Morning Update starts now", "channel", null, null);
        assertEquals("Failed to scheduled", ShadowToast.getTextOfLatestToast());
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
    }
}
