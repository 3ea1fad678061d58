/*
 * Turns the game's notice settings into alarms. InitEvent stores the application context and the
 * condition text and schedules each daily entry; SetConditionNotice and OnTestNotice schedule
 * one-shot alarms. Each alarm is a broadcast to NoticeReceiver whose extras hold the id, title,
 * text and, for daily notices, the time. SetConditionNotice uses the context and text stored by
 * InitEvent, so InitEvent must run first.
 */
package com.torrano.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * The game's local notices, set with AlarmManager; {@link NoticeReceiver} posts each when its
 * alarm fires. InitEvent's param:
 * {"daily":[{"time":"HH:mm","title":"...","text":"..."}, ...], "condition":"text"}.
 */
public class NotificationManager {
    public static final String TAG = "Notice";
    /**
     * Request codes, which are also notification ids. Daily entry i uses 100 + i, which stays
     * clear of 1 and 2.
     */
    public static final int REQUEST_CONDITION = 1;
    public static final int REQUEST_TEST = 2;
    public static final int REQUEST_DAILY = 100;
    public static final String TEST_TEXT = "测试通知";

    private static NotificationManager instance;
    private Context context;
    private String conditionText = "";

    public static synchronized NotificationManager getInstance() {
        if (instance == null) {
            instance = new NotificationManager();
        }
        return instance;
    }

    public void InitEvent(Context context, String param) {
        this.context = context.getApplicationContext();
        try {
            JSONObject events = new JSONObject(param);
            // optString gives "" when condition is absent, so the condition notice then has empty
            // text.
            conditionText = events.optString("condition");
            JSONArray daily = events.optJSONArray("daily");
            // A missing daily array schedules nothing. A JSONException, such as an entry without
            // time, stops the loop and leaves the earlier entries scheduled.
            for (int i = 0; daily != null && i < daily.length(); i++) {
                JSONObject notice = daily.getJSONObject(i);
                String time = notice.getString("time");
                schedule(this.context, REQUEST_DAILY + i, nextTime(time, System.currentTimeMillis()),
                        notice.optString("title"), notice.optString("text"), time);
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad notices: " + param, e);
        }
    }

    /** The condition notice that many seconds from now, in place of the one before. */
    public void SetConditionNotice(int seconds) {
        // The L makes the product a long, so large counts don't overflow int: 3,000,000 seconds is
        // 3,000,000,000 ms. The title is the app's label.
        schedule(context, REQUEST_CONDITION, System.currentTimeMillis() + seconds * 1000L, appName(context), conditionText, null);
    }

    public void OnTestNotice(Context context, int seconds) {
        schedule(context, REQUEST_TEST, System.currentTimeMillis() + seconds * 1000L, appName(context), TEST_TEXT, null);
    }

    static String appName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The next moment after now at the time of day "HH:mm". */
    static long nextTime(String time, long now) {
        String[] parts = time.split(":");
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        next.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Equal counts as past. "08:30" with now at 09:15 gives 08:30 tomorrow; with now at 07:00
        // it gives 08:30 today; at exactly 08:30:00.000 it gives tomorrow.
        if (next.getTimeInMillis() <= now) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }

    /** An alarm at atMillis for NoticeReceiver; a daily notice carries its time of day. */
    static void schedule(Context context, int id, long atMillis, String title, String text, String dailyTime) {
        Intent intent = new Intent(context, NoticeReceiver.class)
                .putExtra(NoticeReceiver.EXTRA_ID, id)
                .putExtra(NoticeReceiver.EXTRA_TITLE, title)
                .putExtra(NoticeReceiver.EXTRA_TEXT, text)
                .putExtra(NoticeReceiver.EXTRA_TIME, dailyTime);
        // Intents are matched without their extras, so the request code id is what keeps alarms
        // apart. FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent, and set
        // replaces any alarm that PendingIntent already holds. So scheduling the same id twice
        // leaves one alarm.
        PendingIntent pending = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, atMillis, pending);
    }
}
