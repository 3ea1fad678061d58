/*
 * Checks MainActivity's device-facing calls. Each test sets the shadowed system service or setting
 * that a call reads, then compares what the activity returns or sends to Unity. It covers
 * restarting by alarm and by a new task, brightness, network type, device identity and size, the
 * clipboard, the storage root, and saving a recorded audio file.
 */
package com.torrano.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;

public class DeviceTest extends AppTestBase {

    @Test
    public void restartAppSchedulesTheLaunchThenEnds() {
        activity.restartApp();
        idle();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Unwraps the alarm's PendingIntent to the intent it would start.
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // ShadowProcess records the kill instead of ending the test's JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals("AppendLog: reboot", lastUnity());
    }

    @Test
    public void restartApp2StartsTheLaunchInANewTask() {
        activity.restartApp2();
        idle();
        Intent relaunch = nextStarted();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // Masks out other flags, so only these two are checked.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                relaunch.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void brightnessSetIsBrightnessRead() throws Exception {
        // Starts in automatic mode (1), so the 0 asserted below must come from setBrightness.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        activity.setBrightness("120");
        idle();
        assertEquals(120, activity.getBrightness());
        assertEquals(0, activity.getBrightnessMode());
    }

    @Test
    public void networkTypeOnWifiAndOnNone() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi reads as 1, and no active network as 0.
        assertEquals(1, activity.getNetworkType());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, activity.getNetworkType());
    }

    /**
     * The qualifiers give 360x640 dp at xhdpi, twice that in pixels, so the screen asserted below
     * is 720x1280.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deviceInfo() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId("460001234567890");
        shadowOf(telephony).setSimOperatorName("CMCC");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Three GiB in bytes; the activity reports it as "3072", that is in MiB.
        memory.totalMem = 3L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowBuild.setVersionRelease("14");
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setModel("MI 9");

        assertEquals("a1b2c3", activity.GetDeviceId());
        assertEquals("aa:bb:cc:dd:ee:ff", activity.GetMacAddr());
        // The IMSI comes back only while READ_PHONE_STATE is granted, and as "" without it.
        shadowOf(telephony).setReadPhoneStatePermission(true);
        assertEquals("460001234567890", activity.GetIMSI());
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("", activity.GetIMSI());
        assertEquals("3072", activity.GetMemorySize());
        assertEquals("14", activity.GetOsVersion());
        assertEquals("Xiaomi", activity.GetPhoneBrand());
        assertEquals("MI 9", activity.GetPhoneType());
        assertEquals("CMCC", activity.GetOperator());
        assertEquals("720x1280", activity.GetWeithAndHeight());
    }

    @Test
    public void copyTextAndStorageRoot() {
        activity.CopyTextToClipBoard("hello 你好");
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello 你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Environment.getExternalStorageDirectory().toString(), activity.getStorageRootPath());
    }

    @Test
    public void saveAudioCopiesAndTellsUnityOnlyWhenSaved() throws Exception {
        Files.write(new File(path("rec.amr")).toPath(), new byte[]{1, 2, 3});
        String dest = path("saved/a/copy.amr");
        // The folders saved/a don't exist yet; the copy creates them and keeps all 3 bytes.
        activity.saveAndCompressAudio(path("rec.amr"), dest);
        assertEquals(3, new File(dest).length());
        assertEquals("OnRecordSaved: " + dest, lastUnity());
        // A missing source writes no file and sends Unity nothing, so the last message stays the
        // earlier one.
        activity.saveAndCompressAudio(path("missing.amr"), path("saved/b.amr"));
        assertFalse(new File(path("saved/b.amr")).exists());
        assertEquals("OnRecordSaved: " + dest, lastUnity());
    }
}
