/*
 * Shows a back header with the name extra and a padded text of the time extra, followed by the
 * init date on a second line when that extra is present.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

/**
 * A class's multi-day homework: its title, date and, when not running, the day it starts.
 */
public class SerialDetailActivity_V extends ViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackHeader(getIntent().getStringExtra("nameId"));
        TextView info = new TextView(this);
        info.setPadding(32, 32, 32, 32);
        String initDate = getIntent().getStringExtra("initDate");
        // A null init date adds no line and no line break.
        info.setText(getIntent().getStringExtra("timeId") + (initDate == null ? "" : "\n" + initDate));
        getContentContainer().addView(info);
    }
}
