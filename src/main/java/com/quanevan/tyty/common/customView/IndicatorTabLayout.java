package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/** A tab row whose selected tab is marked. */
public class IndicatorTabLayout extends TabLayout {

    public IndicatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
