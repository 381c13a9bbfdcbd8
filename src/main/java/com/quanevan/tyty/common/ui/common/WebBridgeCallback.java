package com.quanevan.tyty.common.ui.common;

import android.webkit.JavascriptInterface;

/**
 * What a test page calls in the app: the test is complete, the page is left, the birthday given.
 */
public class WebBridgeCallback {

    public interface Listener {
        void onComplete();

        void onBack();

        void onBirthday(String time);
    }

    private final Listener listener;

    public WebBridgeCallback(Listener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onComplete() {
        listener.onComplete();
    }

    @JavascriptInterface
    public void onBack() {
        listener.onBack();
    }

    /** time is a year and month, "yyyy-MM". */
    @JavascriptInterface
    public void onBirthday(String time) {
        listener.onBirthday(time);
    }
}
