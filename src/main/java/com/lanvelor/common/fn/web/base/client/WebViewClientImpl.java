package com.lanvelor.common.fn.web.base.client;

import android.webkit.WebView;

public class WebViewClientImpl extends BaseWebViewClient {
    private WebHandler webHandler;

    public WebViewClientImpl(WebView webView) {
        super(webView);
    }

    @Override
    public void attachHandler(WebHandler webHandler) {
        this.webHandler = webHandler;
    }
}
