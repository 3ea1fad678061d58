/*
 * Checks sharing. The share list names the packages that answer a plain-text ACTION_SEND.
 * shareLink and shareImage build send intents for a named package or for a chooser. selfSpread
 * goes through the SDK's invoke with the uid kept from login.
 */
package com.torrano.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;

public class ShareTest extends AppTestBase {

    /**
     * Registers an app for text/plain ACTION_SEND, so the package manager's query returns it.
     */
    void install(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void shareListNamesTheAppsThatTakeText() {
        install("com.example.chat");
        install("com.example.mail");
        // Packages are joined with commas, in the order they were registered.
        assertEquals("com.example.chat,com.example.mail", activity.getSurportShareList());
    }

    @Test
    public void shareLinkGoesToTheAppNamed() throws Exception {
        String thumb = image("thumb.png", 20, 20);
        activity.shareLink("https://example.com/x", "Title", "Desc", thumb, "com.example.chat");
        idle();
        Intent sent = nextStarted();
        assertEquals("com.example.chat", sent.getPackage());
        assertEquals("Title", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is title, description and link on separate lines, and the thumbnail goes as
        // EXTRA_STREAM.
        assertEquals("Title\nDesc\nhttps://example.com/x", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(thumb, ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void shareImageWithNoTargetOpensTheChooserAndAMissingOneNothing() throws Exception {
        activity.shareImage(path("missing.png"), "com.example.chat");
        idle();
        // A file that does not exist starts nothing.
        assertNull(nextStarted());
        activity.shareImage(image("shot.png", 20, 20), "");
        idle();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", sent.getType());
        assertEquals(path("shot.png"), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void selfSpreadReachesTheSdkWithTheUidFromLogin() {
        System.setProperty("xiaomi.account", "3003:Cat");
        activity.login();
        // The property is cleared before selfSpread, so uid=3003 can only come from what login
        // kept.
        System.clearProperty("xiaomi.account");
        activity.selfSpread("r1", "Hero", "10", "s1", "One", "cb");
        idle();
        assertTrue(logged("fnsdk", "invoke selfSpread"));
        assertTrue(logged("fnsdk", "uid=3003"));
        // The SDK answers "not support", and ShareTool logs that answer.
        assertTrue(logged("ShareTool", "selfSpread: 1 not support: selfSpread"));
    }
}
