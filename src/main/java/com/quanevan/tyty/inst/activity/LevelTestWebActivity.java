/*
 * Shows a web-based level test full screen. The URL passed in is rewritten by
 * ExamUrlUtils.buildUrl and loaded through WebViewHelper, which registers a WebBridgeCallback
 * under the name "leveltest". The page reports completion, going back and a birthday through that
 * bridge. The hardware back key is handed to the page instead of closing the activity.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.user.UserService;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.ui.common.WebBridgeCallback;
import com.quanevan.tyty.common.ui.common.WebViewHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.Utils.SystemUiUtils;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestActivity;

public class LevelTestWebActivity extends BaseActivity {
    private String webUrl;

    private WebViewHelper webViewHelper;

    /**
     * Read from the "isneedstart" extra. It decides whether finishing the test also opens
     * LevelTestActivity.
     */
    public boolean needStart = false;

    public static void start(BaseActivity activity, String url, boolean isneedstart) {
        Intent intent = new Intent(activity, LevelTestWebActivity.class);
        intent.putExtra("level_url_web", url);
        intent.putExtra("isneedstart", isneedstart);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the system UI before the layout is set and hides it again after every visibility
        // change, so bars that reappear are hidden once more.
        SystemUiUtils.hideSystemUi(getWindow().getDecorView());
        setContentView(R.layout.activity_level_test);

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                SystemUiUtils.hideSystemUi(getWindow().getDecorView());
            }
        });

        needStart = getIntent().getBooleanExtra("isneedstart", false);

        webUrl = getIntent().getStringExtra("level_url_web");
        webUrl = ExamUrlUtils.buildUrl(webUrl);

        initWebView();
    }

    private void initWebView() {
        webViewHelper = new WebViewHelper(getActivity(), R.id.level_all, R.id.level_webview);
        webViewHelper.loadUrl(webUrl);

        webViewHelper.addJavascriptInterface(new WebBridgeCallback(new WebBridgeCallback.Listener() {

            // JavaScript interface calls arrive off the main thread, so completion and back post
            // their work with runOnUiThread. onBirthday only starts a network request and does not
            // post.
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The event is posted before this screen finishes. LevelTestActivity is
                        // then started only when needStart is set.
                        AppGlobals.appServices.eventBus.post(58, null);

                        if (needStart) {
                            LevelTestActivity.start(getActivity(), true);
                        }

                        finish();
                    }
                });
            }

            @Override
            public void onBack() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onBirthday(String time) {
                updateBirthday(UserService.eUpdateProfileKey.birthday, time);
            }
        }), "leveltest");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and the page's androidTrunBack function decides what
        // happens. If there is no web view, back does nothing at all.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webViewHelper != null && webViewHelper.getWebView() != null) {
                webViewHelper.getWebView().loadUrl("javascript:androidTrunBack()");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateBirthday(UserService.eUpdateProfileKey updateKey, String time) {
        // Appends "-01" to the value from the page. The session copy of the birthday is changed
        // and saved only after the server accepts the update.
        final String fullTime = time + "-01";
        WorkcellApi.userService.updateProfile(updateKey, fullTime, new ResponseCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult result, Exception e) {
                if (ResponseChecker2.check(getActivity(), result, e)) {
                    AppGlobals.session.user.birthday = fullTime;
                    AppGlobals.session.save();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the web view when the activity is destroyed.
        if (webViewHelper != null) {
            webViewHelper.destroy();
        }
    }

}
