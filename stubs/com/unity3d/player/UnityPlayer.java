/*
 * Stand-in for the Unity engine's player (not rebuilt here): a plain view for the game, and
 * UnitySendMessage writes each message that reaches the game to the log, tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.rgb(34, 34, 34));
    }

    public static void UnitySendMessage(String gameObject, String method, String msg) {
        Log.i("Unity", gameObject + "." + method + ": " + msg);
    }
}
