/*
 * Shows a metronome view under a themed header. The view is stopped on every way the screen can be
 * left: the header back button, the system back key and onPause, so the metronome keeps running
 * only while the screen is in the foreground.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBackListener;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.mine.MetronomeView;

import solid.ren.skinlibrary.b.h;

public class MetronomeActivty extends ViewBaseActivity {

    private MetronomeView metronomeView;

    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, MetronomeActivty.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar headerBar = new HeaderBar(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.button_metronome)});
        setHeader(headerBar);
        headerBar.setBackIcon(R.drawable.ls_new_style_back_btn);

        metronomeView = new MetronomeView(this);
        // The view attaches itself to the content container that the base activity provides below
        // the header.
        metronomeView.attachTo(getContentContainer());

        headerBar.setBackListener(new HeaderBackListener() {
            @Override
            public void backPressed() {
                metronomeView.stop();
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // Stops the metronome before the base pause handling, which also covers going to the
        // background without pressing back.
        metronomeView.stop();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        metronomeView.stop();
        super.onBackPressed();
    }
}
