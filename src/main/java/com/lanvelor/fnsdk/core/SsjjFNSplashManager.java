/*
 * Shows a full-screen plain colour view over the activity's content and removes it by itself after
 * SPLASH_MS.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * The channel's splash: a plain placeholder (one solid colour) over the game for a moment.
 */
public class SsjjFNSplashManager {
    public static final long SPLASH_MS = 1500;

    public static void showSplash(Activity activity) {
        // addContentView puts the view on top of what the content already holds, and the delayed
        // task on the view's own queue takes it out of its parent after 1500 ms.
        final View splash = new View(activity);
        splash.setBackgroundColor(Color.rgb(255, 103, 0));
        activity.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) splash.getParent()).removeView(splash);
            }
        }, SPLASH_MS);
    }
}
