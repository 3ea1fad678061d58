/*
 * Static helpers that don't depend on one another. The two reboots differ in timing: reboot leaves
 * an alarm to launch the app 500 ms later and then kills its process, while reboot2 starts the
 * launch activity in a fresh task first and then kills the process. The brightness methods use a
 * 0-255 scale and write either the system settings or only the current window. getNetworkType maps
 * the active connection to NETWORK_NONE, NETWORK_WIFI or NETWORK_MOBILE.
 */
package com.torrano.unity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

/**
 * Restart, screen brightness and network type for the game.
 */
public class Util {
    public static final String TAG = "Util";
    public static final long REBOOT_DELAY_MS = 500;
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static Intent launchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** The app starts again a moment after its process ends. */
    public static void reboot(Context context) {
        // FLAG_CANCEL_CURRENT drops any earlier restart PendingIntent with request code 0, so this
        // one's intent is the one used.
        PendingIntent restart = PendingIntent.getActivity(context, 0, launchIntent(context),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC doesn't wake a sleeping device. The alarm must be set before killProcess, since
        // nothing after that line runs.
        alarm.set(AlarmManager.RTC, System.currentTimeMillis() + REBOOT_DELAY_MS, restart);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** The app starts again at once in a new task, then the old process ends. */
    public static void reboot2(Context context) {
        Intent intent = launchIntent(context);
        // NEW_TASK lets a non-activity context start it; CLEAR_TASK drops the old task's
        // activities so the app opens fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** The system's brightness mode; where the app may not write system settings, it is logged. */
    public static void setBrightnessMode(Activity activity, int mode) {
        try {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (SecurityException e) {
            Log.w(TAG, "can't set the brightness mode", e);
        }
    }

    public static int getBrightnessMode(Activity activity) {
        // 0, the manual mode, when the setting is absent.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
    }

    /** The window's brightness from 0-255; with writeSystem, the system's too. */
    public static void setWndBrightness(Activity activity, int value, boolean writeSystem) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Window brightness runs from 0.0 to 1.0, so 128 becomes 128/255 ≈ 0.502. It overrides the
        // system level only while this window is shown.
        params.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(params);
        if (writeSystem) {
            // Writing here needs the app to be allowed to change system settings, as with
            // setBrightnessMode.
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        }
    }

    /** The window's brightness where one is set, else the system's, as 0-255. */
    public static int getBrightness(Activity activity) {
        float window = activity.getWindow().getAttributes().screenBrightness;
        // A negative value, such as BRIGHTNESS_OVERRIDE_NONE, means the window sets none.
        // Otherwise 0.5 gives 128, since Math.round(127.5) rounds up.
        if (window >= 0) {
            return Math.round(window * 255);
        }
        // 255 when the system has no value.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static int getNetworkType() {
        // Takes the service from MainActivity.getInstance(), not from a parameter.
        ConnectivityManager connectivity = (ConnectivityManager) MainActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Other connected types, e.g. Ethernet, also give NETWORK_NONE.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_NONE;
    }
}
