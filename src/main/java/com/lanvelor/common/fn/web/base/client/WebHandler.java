package com.lanvelor.common.fn.web.base.client;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lanvelor.common.fn.web.log.WebLog;

/**
 * Hands the links that a WebView can't open (not http or https) to the app that takes them.
 */
public class WebHandler {
    private final Context context;
    private WebView webView;

    public WebHandler(Context context) {
        this.context = context;
    }

    public void bind(WebView webView) {
        this.webView = webView;
    }

    /** True where the link went to another app, false where the WebView is to load it. */
    public boolean handleUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            WebLog.log("no app takes " + url + " from " + webView.getUrl());
        }
        return true;
    }
}
