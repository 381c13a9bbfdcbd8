/*
 * Shows a web page whose address arrives as the "url" extra: open() starts the screen with it,
 * onCreate hands it to a WebViewHelper built on the layout's container and web view, and onDestroy
 * releases that helper after the activity's own teardown.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.common.WebViewHelper;
import com.quanevan.tyty.inst.R;

/**
 * A web page of the institution.
 */
public class HomePageActivity extends BaseActivity {

    private WebViewHelper webViewHelper;

    public static void open(Activity activity, String url) {
        activity.startActivity(new Intent(activity, HomePageActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_test);
        webViewHelper = new WebViewHelper(this, R.id.level_all, R.id.level_webview);
        // A missing "url" extra reaches loadUrl as null, because getStringExtra returns null for
        // an absent key.
        webViewHelper.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webViewHelper.destroy();
    }
}
