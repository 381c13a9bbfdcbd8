/*
 * Shows a screen with a header and one line of text. start passes whether the level test is
 * finished. onCreate shows the done description when it is, and the level test title otherwise.
 */
package com.quanevan.tyty.inst.ui.leveltest;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * Where the learning starts after the level test.
 */
public class LevelTestActivity extends ViewBaseActivity {

    /**
     * The flag travels as the afterTest extra. onCreate reads it with false as the default, so a
     * launch without the extra shows the title text.
     */
    public static void start(BaseActivity activity, boolean afterTest) {
        activity.startActivity(new Intent(activity, LevelTestActivity.class).putExtra("afterTest", afterTest));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.title_level_test)}));
        TextView text = new TextView(this);
        text.setText(getIntent().getBooleanExtra("afterTest", false) ? R.string.description_level_test_done : R.string.title_level_test);
        // The text is built in code and added to the content container the base activity provides;
        // no layout file is used.
        getContentContainer().addView(text);
    }
}
