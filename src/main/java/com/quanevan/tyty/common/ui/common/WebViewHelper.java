/*
 * Wraps a web view found in an activity's layout. The constructor turns on JavaScript and DOM
 * storage and sets a plain WebViewClient, callers then load pages and add bridges, and destroy
 * detaches and frees the view.
 */
package com.quanevan.tyty.common.ui.common;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The web view of a screen, set up for the app's pages: JavaScript on, links opened in place.
 */
public class WebViewHelper {

    private final ViewGroup container;
    /**
     * Not final because destroy sets it to null, which also makes a second destroy call do
     * nothing.
     */
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewHelper(BaseActivity activity, int containerId, int webViewId) {
        container = activity.findViewById(containerId);
        webView = activity.findViewById(webViewId);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A default WebViewClient keeps link navigation inside this view.
        webView.setWebViewClient(new WebViewClient());
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object bridge, String name) {
        webView.addJavascriptInterface(bridge, name);
    }

    public WebView getWebView() {
        return webView;
    }

    public void destroy() {
        if (webView != null) {
            container.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
