/*
 * Static screen metrics and asset images for the web UI. init must be called once before dp or
 * loadDrawable, since both read what it stores.
 */
package com.lanvelor.common.fn.web.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.lanvelor.common.fn.web.log.WebLog;

import java.io.IOException;
import java.io.InputStream;

public class UiUtils {
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Starts at 1, so dp gives pixel counts unchanged before init runs.
     */
    public static float density = 1;
    private static Context context;

    /** Reads the screen's size and density. */
    public static void init(Context context) {
        UiUtils.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    /**
     * Rounds to the nearest pixel by adding half before the cast truncates; with density 2.75,
     * dp(10) is 27.5 plus 0.5, which becomes 28.
     */
    public static int dp(int dp) {
        return (int) (dp * density + 0.5f);
    }

    /** The image of that name from the app's assets; null where there is none. */
    public static Drawable loadDrawable(String name) {
        // Try-with-resources closes the asset stream whether decoding succeeds or not; a failed
        // open is logged and gives null.
        try (InputStream in = context.getAssets().open(name)) {
            return Drawable.createFromResourceStream(context.getResources(), null, in, name);
        } catch (IOException e) {
            WebLog.log("no image " + name);
            return null;
        }
    }
}
