/*
 * Checks the activity's notice scheduling through Robolectric's alarm and notification shadows.
 * StartNotice reads a JSON list of daily notices plus a condition text. SetDelayNotice and
 * TestDelayNotice set one-off alarms some seconds ahead, and firing an alarm posts its notice.
 * Alarms are told apart by the "text" extra of the intent in each alarm's pending intent, so
 * scheduling order does not matter. Each test calls idle() before it reads the alarms, so queued
 * work has run.
 */
package com.torrano.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoticeTest extends AppTestBase {
    /**
     * Two daily notices, at 08:30 and 20:00. The "condition" text is what the delay notice
     * carries, and delayNoticeReplacesTheOneBefore looks it up by that text.
     */
    static final String NOTICES = "{\"daily\":[{\"time\":\"08:30\",\"title\":\"Morning\",\"text\":\"Come back\"},"
            + "{\"time\":\"20:00\",\"title\":\"Evening\",\"text\":\"Raid\"}],\"condition\":\"Energy full\"}";

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarms whose notice carries text. */
    List<ShadowAlarmManager.ScheduledAlarm> alarmsFor(String text) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Calling text.equals(...) rather than the reverse lets an alarm with no "text" extra
            // simply not match instead of throwing.
            if (text.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"))) {
                found.add(alarm);
            }
        }
        return found;
    }

    static void assertDueIn(long ms, ShadowAlarmManager.ScheduledAlarm alarm) {
        // Allows 2 s of drift: a notice set 60 s ahead passes if it triggers between now+58 s and
        // now+62 s.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - ms) < 2000);
    }

    static void assertAt(int hour, int minute, ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Compares minutes of the day in local time, so 08:30 becomes 8*60+30 = 510.
        assertEquals(hour * 60 + minute, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // The alarm must be strictly in the future and at most 86,400,000 ms (24 h) away. A daily
        // time already past today passes only when it is set for tomorrow.
        assertTrue(ahead > 0 && ahead <= 24 * 3600 * 1000L);
    }

    Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        alarms().fireAlarm(alarm);
        idle();
        android.app.NotificationManager notices = (android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(notices).getAllNotifications();
        // Takes the last notification posted to be the one this alarm produced.
        return all.get(all.size() - 1);
    }

    @Test
    public void startNoticeSchedulesEachDailyNotice() {
        activity.StartNotice(NOTICES);
        idle();
        assertAt(8, 30, alarmsFor("Come back").get(0));
        assertAt(20, 0, alarmsFor("Raid").get(0));
    }

    @Test
    public void delayNoticeReplacesTheOneBefore() {
        activity.StartNotice(NOTICES);
        activity.SetDelayNotice(60);
        idle();
        assertDueIn(60000, alarmsFor("Energy full").get(0));
        activity.SetDelayNotice(90);
        idle();
        // The second SetDelayNotice leaves one alarm with this text, not two, and that alarm is
        // due 90 s ahead.
        assertEquals(1, alarmsFor("Energy full").size());
        assertDueIn(90000, alarmsFor("Energy full").get(0));
    }

    @Test
    public void testNoticeIsSetSecondsAhead() {
        activity.TestDelayNotice("5");
        idle();
        assertDueIn(5000, alarmsFor("测试通知").get(0));
    }

    @Test
    public void firedAlarmsPostTheirNoticeAndDailyOnesComeBack() {
        activity.StartNotice(NOTICES);
        activity.TestDelayNotice("5");
        idle();
        Notification test = fire(alarmsFor("测试通知").get(0));
        assertEquals("Torrano", test.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("测试通知", test.extras.getString(Notification.EXTRA_TEXT));

        ShadowAlarmManager.ScheduledAlarm morning = alarmsFor("Come back").get(0);
        Notification daily = fire(morning);
        assertEquals("Morning", daily.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", daily.extras.getString(Notification.EXTRA_TEXT));
        // Firing the morning notice leaves a fresh alarm at 08:30 within the next day.
        assertAt(8, 30, alarmsFor("Come back").get(0));
    }
}
