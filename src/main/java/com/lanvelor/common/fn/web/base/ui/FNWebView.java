/*
 * A WebView subclass that adds nothing and only passes the context on.
 */
package com.lanvelor.common.fn.web.base.ui;

import android.content.Context;
import android.webkit.WebView;

public class FNWebView extends WebView {
    public FNWebView(Context context) {
        super(context);
    }
}
