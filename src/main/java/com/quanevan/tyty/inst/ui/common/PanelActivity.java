/*
 * Hosts one panel built from a PanelFactory: start puts the title and the factory in the intent,
 * onCreate reads both back, creates the panel and attaches it to the content container, and
 * onDestroy destroys it before the activity's own teardown.
 */
package com.quanevan.tyty.inst.ui.common;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.io.Serializable;

/** A screen that shows one panel (a list subview) under a header with its title. */
public class PanelActivity extends ViewBaseActivity {

    /** Makes the panel for the screen. */
    public interface PanelFactory extends Serializable {
        /**
         * The factory travels in the intent, hence Serializable; create runs once per onCreate, so
         * a recreated screen calls it again.
         */
        BaseSubview create(BaseActivity activity);
    }

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PANEL = "panel";

    private BaseSubview panel;

    public static void start(BaseActivity activity, String title, PanelFactory factory) {
        Intent intent = new Intent(activity, PanelActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PANEL, factory);
        activity.startActivity(intent);
    }

    /**
     * Null until onCreate has run.
     */
    public BaseSubview getPanel() {
        return panel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackHeader(getIntent().getStringExtra(EXTRA_TITLE));
        panel = ((PanelFactory) getIntent().getSerializableExtra(EXTRA_PANEL)).create(this);
        panel.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        panel.destroy();
        super.onDestroy();
    }
}
