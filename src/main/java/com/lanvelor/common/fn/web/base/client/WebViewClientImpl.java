package com.lanvelor.common.fn.web.base.client;

import android.webkit.WebView;

public class WebViewClientImpl extends BaseWebViewClient {
    public WebViewClientImpl(WebView webView) {
        super(webView);
    }

    @Override
    public void attachHandler(WebHandler webHandler) {
        // The base class's handler does all that the policy page needs.
    }
}
