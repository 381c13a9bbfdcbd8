package com.quanevan.tyty.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;

/**
 * Stand-in for the institution's mall, a store service that is not part of this app: a plain
 * screen that says so.
 */
public class MallActivity extends BaseActivity {

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, MallActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.description_mall_unavailable);
        setContentView(text);
    }
}
