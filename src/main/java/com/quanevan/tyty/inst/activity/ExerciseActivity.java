/*
 * start passes only the page address in the Intent and starts the screen for a result. onCreate
 * loads that address in the layout's web view and adds a bridge named "exercise" for the page to
 * call. The bridge's complete and back calls close the screen on the UI thread, and onDestroy
 * releases the web view.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.ui.common.WebBridgeCallback;
import com.quanevan.tyty.common.ui.common.WebViewHelper;
import com.quanevan.tyty.inst.R;

/**
 * An exercise or exam page. When the page reports it complete, the screen closes with result
 * code 10 (done).
 */
public class ExerciseActivity extends BaseActivity {

    public static final int RESULT_DONE = 10;

    public static class Parameter {
        public final String url;
        public final eContentType type;

        public Parameter(String url, eContentType type) {
            this.url = url;
            this.type = type;
        }
    }

    private WebViewHelper webViewHelper;

    public static void start(BaseActivity activity, Parameter parameter, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, ExerciseActivity.class);
        intent.putExtra("url", parameter.url);
        // The callback sees RESULT_DONE only when the page reports completion; a back from the
        // page finishes without setting a result.
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_test);
        webViewHelper = new WebViewHelper(this, R.id.level_all, R.id.level_webview);
        webViewHelper.loadUrl(getIntent().getStringExtra("url"));
        webViewHelper.addJavascriptInterface(new WebBridgeCallback(new WebBridgeCallback.Listener() {
            @Override
            public void onComplete() {
                // JavaScript bridge methods run on a background thread of the web view, so the
                // result and finish are posted to the UI thread.
                runOnUiThread(() -> {
                    setResult(RESULT_DONE);
                    finish();
                });
            }

            @Override
            public void onBack() {
                runOnUiThread(() -> finish());
            }

            @Override
            public void onBirthday(String time) {
            }
        }), "exercise");
    }

    @Override
    protected void onDestroy() {
        // Removes the web view from its container and destroys it before the base teardown.
        webViewHelper.destroy();
        super.onDestroy();
    }
}
