/*
 * Base for the app's Robolectric tests: before each test it launches and resumes MainActivity. Its
 * helpers run the main looper, read what was logged to Unity or to any tag, take started intents,
 * and write or measure images in a temporary folder that is new for each test.
 */
package com.torrano.unity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The app started as a device starts it; the test plays Unity's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A fresh activity for each test, set by launch.
     */
    MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached Unity, as "Method: msg". */
    static List<String> unity() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Only Unity log lines that start with the game object's name and a dot count, and
            // that prefix is cut; for a game object G, "G.OnRecordSaved: x" gives "OnRecordSaved:
            // x".
            if (item.msg.startsWith(GameActivity.GAME_OBJECT + ".")) {
                messages.add(item.msg.substring(GameActivity.GAME_OBJECT.length() + 1));
            }
        }
        return messages;
    }

    static String lastUnity() {
        List<String> messages = unity();
        // Throws when nothing has reached Unity yet.
        return messages.get(messages.size() - 1);
    }

    static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static Intent nextStarted() {
        // Each call consumes one intent, so a second call gives the next one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    /** A width x height image at name, PNG or JPEG by its ending. */
    String image(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(path(name))) {
            // Only a lowercase ".png" ending gives PNG; PNG ignores the quality of 90.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path(name);
    }

    /** The image's "WIDTHxHEIGHT", or null where path holds none. */
    static String size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the bounds, with no pixels decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that doesn't decode leaves no positive width, giving null.
        return options.outWidth > 0 ? options.outWidth + "x" + options.outHeight : null;
    }
}
