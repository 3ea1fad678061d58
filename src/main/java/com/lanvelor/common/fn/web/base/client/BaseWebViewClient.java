/*
 * Intercepts WebView navigation and TLS events on behalf of a concrete subclass. The constructor
 * creates a WebHandler bound to the WebView and passes it to the subclass through attachHandler.
 * Each URL navigation is offered first to that handler, then to the subclass's interceptUrl hook,
 * and only then to the platform default. Client-certificate requests are answered from the stored
 * key and certificates, and certificate errors are logged and refused.
 */
package com.lanvelor.common.fn.web.base.client;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelor.common.fn.web.log.WebLog;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * 基础的WebViewClient，用于处理一些通用的操作
 */
public abstract class BaseWebViewClient extends WebViewClient {
    protected Context context;
    private WebHandler handler;

    // 客户端证书和私钥
    private X509Certificate[] clientCertificates;
    private PrivateKey clientPrivateKey;

    /**
     * attachHandler runs inside this constructor, so a subclass's own field initializers have not
     * run yet when it receives the handler.
     */
    public BaseWebViewClient(WebView webView) {
        this.context = webView.getContext();

        handler = new WebHandler(context);
        handler.bind(webView);
        attachHandler(handler);
    }

    private boolean handleUrl(final String url) {
        if (handler != null) {
            return handler.handleUrl(url);
        }

        return false;
    }

    public abstract void attachHandler(WebHandler webHandler);

    // 返回是否拦截该 url
    public boolean interceptUrl(WebView view, final String url) {
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // Proceeds only when a private key and at least one certificate are both present; any
        // other state cancels the request and no certificate is sent.
        if (clientPrivateKey == null || clientCertificates == null || clientCertificates.length == 0) {
            request.cancel();
        } else {
            request.proceed(clientPrivateKey, clientCertificates);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        SslCertificate cert = error.getCertificate();

        WebLog.log("===== onReceivedSslError   cName : " + cert.getIssuedBy().getCName() + " uName:" + cert.getIssuedTo().getOName());
        // Cancelling refuses the page whose certificate failed validation; the issuer and subject
        // names are logged first.
        handler.cancel();
        super.onReceivedSslError(view, handler, error);
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebLog.log("=== shouldInterceptRequest ===: " + url);
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
        WebLog.log("=== shouldOverrideUrlLoading ===: " + url);
        // Short-circuit order matters: the subclass hook only sees URLs the WebHandler declined.
        // Because this method is final, subclasses can customise only through interceptUrl.
        return handleUrl(url)
                || interceptUrl(view, url)
                ||super.shouldOverrideUrlLoading(view, url);
    }
}
