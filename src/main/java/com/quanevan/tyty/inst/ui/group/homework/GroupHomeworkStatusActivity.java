/*
 * Shows a back header with the title extra and a padded text of the date extra over the user
 * extra.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

/**
 * A class's homework: its title, date and publisher.
 */
public class GroupHomeworkStatusActivity extends ViewBaseActivity {

    /**
     * Key names of the extras; a launcher must put its values under these same keys for the screen
     * to show them.
     */
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_SHARE_ID = "shareId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DATE = "date";
    public static final String EXTRA_USER = "user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackHeader(getIntent().getStringExtra(EXTRA_TITLE));
        TextView info = new TextView(this);
        // Padding is in raw pixels, not density units.
        info.setPadding(32, 32, 32, 32);
        info.setText(getIntent().getStringExtra(EXTRA_DATE) + "\n" + getIntent().getStringExtra(EXTRA_USER));
        getContentContainer().addView(info);
    }
}
