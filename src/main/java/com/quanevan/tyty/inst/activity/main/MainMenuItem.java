/*
 * Inflates a menu item layout into this frame and keeps its icon, name, red-dot and tag views. The
 * first three are handed out through getters, and the tag's visibility is set directly through
 * setEnjoyTagVisible.
 */
package com.quanevan.tyty.inst.activity.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * An item of the main page's top bar: an icon, its name, a red dot and the "enjoy" tag.
 */
public class MainMenuItem extends FrameLayout implements MainMenuItemData {

    private final ImageView imgv;
    private final TextView descTv;
    private final TextView rdt;
    private final TextView enjoyTag;

    public MainMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this frame before the lookups, so each findViewById searches
        // the newly inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_main_menu_item, this, true);
        imgv = findViewById(R.id.main_menu_item_imgv);
        descTv = findViewById(R.id.main_menu_item_desc);
        rdt = findViewById(R.id.main_menu_item_rdt);
        enjoyTag = findViewById(R.id.main_menu_item_enjoy);
    }

    public ImageView getImgv() {
        return imgv;
    }

    public TextView getDescTv() {
        return descTv;
    }

    public TextView getRdt() {
        return rdt;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setEnjoyTagVisible(int visibility) {
        enjoyTag.setVisibility(visibility);
    }
}
