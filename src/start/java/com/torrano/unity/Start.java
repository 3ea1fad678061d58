/*
 * Each script line is handled by run: it goes to call, which invokes a MainActivity method by
 * reflection, or to device, which acts as the player or the device, and settle follows each line.
 * The activities list is shared: settle pushes the app's newly started activities and drops
 * finished ones, and device always works on the last one. settle also records the latest intent
 * that leaves the app and its sender, and a later "!result" answers it. The counters and the
 * notification list make each settle print only what is new since the previous one.
 */
package com.torrano.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric as a device starts it (FNApplication from the manifest, then
 * MainActivity launched and resumed), then plays the Unity side: each line of the file named by
 * the first argument (or of standard input, for "-") is a MainActivity method and its arguments,
 * separated by spaces, the last taking the rest of the line ("" is an empty string). Each is
 * called on the running MainActivity, the main looper runs, and each message that reached Unity
 * is printed. Lines starting with "!" play the player and the device (see the README); "#"
 * starts a comment. It is not a test: the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Live activities in launch order; the last one is in front.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    private final List<Notification> shownNotices = new ArrayList<Notification>();
    /**
     * Null until settle sees an intent leave the app, so an earlier "!result" throws, and run
     * prints that as a failure.
     */
    private Intent outsideIntent;
    private Activity outsideFrom;
    /**
     * ShadowLog and the toast list keep every entry, so these counts mark how far printing has
     * reached.
     */
    private int logsShown;
    private int toastsShown;
    private DeviceGallery gallery;

    public static void main(String[] args) {
        // The JUnit runner passes no arguments to the test, so the script's source travels in a
        // system property that run reads back.
        System.setProperty("calls", args.length > 0 ? args[0] : "-");
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Robolectric decodes no audio: each file plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // MediaStore Uris use the authority "media", so the app's gallery queries and opens reach
        // this provider.
        gallery = Robolectric.setupContentProvider(DeviceGallery.class, "media");
        activities.add(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Prints what start-up produced before the first script line runs.
        settle();
        String source = System.getProperty("calls", "-");
        BufferedReader in = new BufferedReader("-".equals(source) ? new InputStreamReader(System.in) : new FileReader(source));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (line.startsWith("!")) {
                    // At most two words: the action and the rest of the line as its argument. For
                    // example, "!image /sd/a.jpg" gives [image, /sd/a.jpg]; an action with no
                    // argument gives one word.
                    device(line.substring(1).trim().split("\\s+", 2));
                } else {
                    call(line);
                }
            } catch (Exception e) {
                // invoke wraps the method's own exception in InvocationTargetException, so its
                // cause is the one printed.
                System.out.println("  failed: " + (e.getCause() != null ? e.getCause() : e));
            }
            // Also runs after a failed line, so output from the partial call still appears.
            settle();
        }
    }

    private void call(String line) throws Exception {
        String name = line.split("\\s+", 2)[0];
        // Walks up from MainActivity and stops before Activity, so methods declared in the classes
        // between them count and framework methods do not.
        for (Class<?> c = MainActivity.class; c != Activity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // One more piece than the method has parameters makes the last piece take the rest
                // of the line. For example, "SelectImage 1 2" gives [SelectImage, 1, 2] for two
                // parameters. Fewer words skip the method, and the first method whose name and
                // count match is called.
                String[] words = line.split("\\s+", types.length + 1);
                if (!method.getName().equals(name) || words.length != types.length + 1) {
                    continue;
                }
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // A word can't be empty otherwise, so the script writes "" for an empty
                    // string.
                    String word = "\"\"".equals(words[i + 1]) ? "" : words[i + 1];
                    // Only int and boolean are converted; Integer.valueOf throws on a non-number,
                    // and Boolean.valueOf gives false for anything but "true" in any case.
                    args[i] = types[i] == int.class ? Integer.valueOf(word)
                            : types[i] == boolean.class ? Boolean.valueOf(word) : word;
                }
                // Lets private and package methods be called too.
                method.setAccessible(true);
                Object result = method.invoke(MainActivity.getInstance(), args);
                if (method.getReturnType() != void.class) {
                    System.out.println("  returned: " + result);
                }
                return;
            }
        }
        // No method has that name with that many words.
        throw new NoSuchMethodException(line);
    }

    /** The player's and the device's part. */
    private void device(String[] words) throws Exception {
        Activity front = activities.get(activities.size() - 1);
        Context app = RuntimeEnvironment.getApplication();
        switch (words[0]) {
            case "image": // an image in the gallery
                gallery.add(words[1]);
                break;
            case "app": // an app that takes shared content
                ResolveInfo info = new ResolveInfo();
                info.activityInfo = new android.content.pm.ActivityInfo();
                info.activityInfo.packageName = words[1];
                info.activityInfo.name = words[1] + ".Share";
                // A package-manager query for a plain-text ACTION_SEND now returns this app.
                shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
                break;
            case "result": // the outside app's answer: the image at a path, or "cancel"
                Intent data = null;
                boolean ok = !"cancel".equals(words[1]);
                // A camera capture answers through the file named by EXTRA_OUTPUT, so the image is
                // copied there and data stays null. Any other request gets the image added to the
                // gallery, with its Uri as data.
                if (ok && MediaStore.ACTION_IMAGE_CAPTURE.equals(outsideIntent.getAction())) {
                    Uri output = outsideIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    // The output Uri comes from FileUriProvider.uriOf, whose path is the file's
                    // absolute path.
                    Files.copy(Paths.get(words[1]), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
                } else if (ok) {
                    data = new Intent().setData(gallery.add(words[1]));
                }
                // Robolectric matches the intent to the sender's startActivityForResult call and
                // delivers to its onActivityResult with that request code.
                shadowOf(outsideFrom).receiveResult(outsideIntent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                break;
            case "tap": // the player taps item N of the list or grid in front
                // The first AdapterView found depth-first in the front window.
                AdapterView<?> list = find(front.getWindow().getDecorView(), AdapterView.class, null);
                int position = Integer.parseInt(words[1]);
                // A null view and the position as id, as an adapter without stable ids reports it.
                list.performItemClick(null, position, position);
                break;
            case "click": // the player presses the button that carries this word
                // find gives null when no button carries the word, so the click then throws.
                find(front.getWindow().getDecorView(), Button.class, words[1]).performClick();
                break;
            case "back":
                front.onBackPressed();
                break;
            case "wait": // time passes: N milliseconds; alarms that fall due go off
                // The due time is fixed before the looper idles, so alarms due within N ms of now
                // fire.
                long until = System.currentTimeMillis() + Long.parseLong(words[1]);
                ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(words[1])));
                // Iterates a copy, because firing an alarm can change the scheduled list.
                for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
                    if (alarm.getTriggerAtMs() <= until) {
                        alarms.fireAlarm(alarm);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("no such device action: " + words[0]);
        }
    }

    private static <T extends View> T find(View view, Class<T> type, String word) {
        // word is compared through a Button cast, so it is passed only with type Button; a null
        // word matches the first view of the type.
        if (type.isInstance(view) && (word == null || word.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        // Depth-first, children in order; a view that isn't a ViewGroup ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs what is due, opens the app's own activities that were started, prints what came out. */
    private void settle() {
        Application app = RuntimeEnvironment.getApplication();
        // Each round runs the looper and takes one started intent, so an activity that starts
        // another while it is set up is caught in the next round. After ten rounds any further
        // starts wait for the next settle.
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                break;
            }
            // A component in the app's own package is built and set up with the intent itself, so
            // it sees the same extras.
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("  opens " + started.getComponent().getShortClassName());
                activities.add(Robolectric.buildActivity(classOf(started), started).setup().get());
            } else {
                System.out.println("  intent to outside: " + started + " " + started.getExtras());
                outsideIntent = started;
                // The sender is taken to be the activity in front.
                outsideFrom = activities.get(activities.size() - 1);
            }
        }
        for (Activity activity : activities) {
            if (activity.isFinishing()) {
                System.out.println("  finishes " + activity.getLocalClassName());
            }
        }
        // Removed after printing, so "back" or finish() is reported once.
        activities.removeIf(Activity::isFinishing);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem log = logs.get(logsShown);
            // Only Unity messages and the SDK's own log tag are printed.
            if (log.tag.equals("Unity") || log.tag.equals(SsjjFNLogManager.TAG)) {
                System.out.println("  " + log.tag + ": " + log.msg);
            }
        }
        // Several toasts since the last settle print as one line, the latest.
        if (shadowOf(app).getShownToasts().size() > toastsShown) {
            toastsShown = shadowOf(app).getShownToasts().size();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        android.app.NotificationManager notices = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notice : shadowOf(notices).getAllNotifications()) {
            // contains uses equals, so each notification object prints once.
            if (!shownNotices.contains(notice)) {
                shownNotices.add(notice);
                System.out.println("  notice: " + notice.extras.getString(Notification.EXTRA_TITLE) + " / " + notice.extras.getString(Notification.EXTRA_TEXT));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The cast is unchecked; a class that isn't an Activity fails later, when it is built.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
