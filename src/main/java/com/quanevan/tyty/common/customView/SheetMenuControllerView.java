package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The anchor of a filter menu: it shows the item picked and opens the menu when tapped. */
public class SheetMenuControllerView extends TextView {

    public SheetMenuControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
