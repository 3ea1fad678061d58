/*
 * Checks the policy dialog from ShowProtoWebView. It loads the URL and sizes its box to 80% of the
 * screen or all of it. The header height depends on orientation, and the header buttons close, go
 * back, go forward and reload. The helpers find views by position, so these checks depend on the
 * activity's layout order: a header, then a container holding the WebView.
 */
package com.torrano.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class PolicyTest extends AppTestBase {
    static final String URL = "https://example.com/policy";
    Dialog dialog;
    ViewGroup content;
    WebView webView;

    void show(String fullScreen) {
        assertTrue(activity.IsSupportProtoWebView());
        activity.ShowProtoWebView("policy", fullScreen, URL);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content frame holds one root, and that root's first child is the box that
        // assertBox measures.
        content = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The box's first child is the header; its second child wraps the WebView.
        webView = (WebView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    }

    void assertBox(double part, int headerDp) {
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Sizes are truncated, not rounded: at 1280 px wide, 80% gives 1024.
        assertEquals((int) (screen.widthPixels * part), content.getLayoutParams().width);
        assertEquals((int) (screen.heightPixels * part), content.getLayoutParams().height);
        // Header height in px is dp times density, rounded half up. At density 2, 64 dp gives
        // (int)(128 + 0.5) = 128.
        assertEquals((int) (headerDp * screen.density + 0.5f), content.getChildAt(0).getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void landscapeDialogTakes80PercentOrAll() {
        // "false"/"true" here and "0"/"1" in the portrait test both select the 80% box and the
        // full-screen box.
        show("false");
        assertBox(0.8, 64);
        show("true");
        assertBox(1, 64);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void portraitDialogTakes80PercentOrAll() {
        show("0");
        assertBox(0.8, 90);
        show("1");
        assertBox(1, 90);
    }

    @Test
    public void buttonsMoveThroughTheHistoryReloadAndClose() {
        show("false");
        ViewGroup header = (ViewGroup) content.getChildAt(0);
        ShadowWebView page = shadowOf(webView);
        header.getChildAt(1).performClick();
        // With no history, the back button does not call goBack.
        assertEquals(0, page.getGoBackInvocations());
        page.pushEntryToHistory(URL);
        page.pushEntryToHistory("https://example.com/second");
        // After two pages are pushed, back calls goBack once, and forward then calls goForward.
        header.getChildAt(1).performClick();
        assertEquals(1, page.getGoBackInvocations());
        header.getChildAt(2).performClick();
        assertEquals(1, page.getGoForwardInvocations());
        header.getChildAt(3).performClick();
        assertEquals(1, page.getReloadInvocations());
        // Header child 0 closes the dialog, and closing also destroys the WebView.
        header.getChildAt(0).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(page.wasDestroyCalled());
    }

    @Test
    public void aTelLinkGoesToTheAppThatTakesIt() {
        show("false");
        // An https link stays in the WebView (false). A tel: link is handled by starting an
        // ACTION_VIEW intent for that URI (true).
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/next"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }
}
