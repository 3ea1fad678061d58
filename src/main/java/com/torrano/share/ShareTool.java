/*
 * Builds ACTION_SEND intents for text with an optional picture, or for a picture alone, and hands
 * them to share. share grants read access to any attached file URI and sends the intent either to
 * one package or to the system chooser. getSurportShareList gives the package names a caller can
 * pass as shareTo. Spread is separate from sharing: it passes role details to the SDK and only
 * logs the result.
 */
package com.torrano.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.torrano.unity.MainActivity;
import com.torrano.util.FileUriProvider;

import java.io.File;
import java.util.LinkedHashSet;

/**
 * Shares through the apps on the device that take shared content; shareTo names one of them by
 * package, and an empty one opens the system's chooser.
 */
public class ShareTool {
    public static final String TAG = "ShareTool";

    /** The packages that take shared text, joined by ",". */
    public static String getSurportShareList() {
        // Queried as text/plain, the type shareLink starts with, so an app that takes only images
        // isn't listed.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // A package with several matching activities would appear several times; the set keeps
        // each package once, in the order the query returned.
        LinkedHashSet<String> packages = new LinkedHashSet<String>();
        for (ResolveInfo info : MainActivity.getInstance().getPackageManager().queryIntentActivities(send, 0)) {
            packages.add(info.activityInfo.packageName);
        }
        return TextUtils.join(",", packages);
    }

    public static void shareLink(Activity activity, String link, String title, String desc, String thumbPath, String shareTo) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // Three lines: title, description, then link.
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + link);
        if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
            send.setType("image/*").putExtra(Intent.EXTRA_STREAM, FileUriProvider.uriOf(activity, new File(thumbPath)));
        }
        share(activity, send, shareTo, title);
    }

    public static void shareImage(Activity activity, String imagePath, String shareTo) {
        // A missing file is only logged; nothing is shown to the player.
        if (imagePath == null || !new File(imagePath).exists()) {
            Log.e(TAG, "no image to share at " + imagePath);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, FileUriProvider.uriOf(activity, new File(imagePath)));
        share(activity, send, shareTo, null);
    }

    private static void share(Activity activity, Intent send, String shareTo, String title) {
        // The target app reads an attached file through its URI, which needs this grant.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (TextUtils.isEmpty(shareTo)) {
            // For images the title is null, so the chooser shows the system's default title.
            activity.startActivity(Intent.createChooser(send, title));
        } else {
            // Goes straight to that package's matching activity, with no chooser.
            activity.startActivity(send.setPackage(shareTo));
        }
    }

    /** Hands the role's details to the SDK's selfSpread and logs its answer. */
    public static void Spread(Activity activity, String uid, String roleId, String roleName, String roleLevel,
                              String serverId, String serverName, String callbackInfo) {
        SsjjFNParams params = new SsjjFNParams();
        params.put("uid", uid);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("roleLevel", roleLevel);
        params.put("serverId", serverId);
        params.put("serverName", serverName);
        params.put("callbackInfo", callbackInfo);
        SsjjFNSDK.getInstance().invoke(activity, "selfSpread", params, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                // Only the code and message are logged; the returned data isn't read.
                Log.i(TAG, "selfSpread: " + code + " " + msg);
            }
        });
    }
}
