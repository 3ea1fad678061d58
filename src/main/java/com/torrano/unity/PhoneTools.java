/*
 * Static getters, most taking a Context for a system service, that report device identity,
 * hardware and screen facts as strings; the Build values need no Context. getIMSI and
 * getMacAddress turn a null result into an empty string, and getIMSI also does so when the system
 * throws. The other getters return what the system gives.
 */
package com.torrano.unity;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * What the game asks of the device.
 */
public class PhoneTools {

    public static String getDeviceID(Context context) {
        // ANDROID_ID from the secure settings; reading it needs no permission.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(Context context) {
        // Uses the application context for WifiManager, so the service doesn't hold an activity
        // context passed in.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    /** An empty string where the system refuses it. */
    public static String getIMSI(Context context) {
        try {
            String imsi = telephony(context).getSubscriberId();
            // null, as with no SIM, also becomes "".
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Total RAM in MB. */
    public static String getMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes: 4,294,967,296 / 1,048,576 gives "4096".
        return String.valueOf(info.totalMem / (1024 * 1024));
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }

    public static String getOperator(Context context) {
        return telephony(context).getSimOperatorName();
    }

    /** The screen's pixels as WIDTHxHEIGHT. */
    public static String getWeithAndHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // E.g. "1080x2340".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Shared by getIMSI and getOperator.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
