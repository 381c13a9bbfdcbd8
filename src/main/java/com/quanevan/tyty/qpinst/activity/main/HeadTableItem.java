package com.quanevan.tyty.qpinst.activity.main;

import com.quanevan.service.social.model.SPaperCategory;

/**
 * A tab above the course part: a category's title and its logo, or the app's icon without one.
 */
public class HeadTableItem {
    public String text;
    public int iconRes;
    public SPaperCategory category;

    public HeadTableItem(SPaperCategory category, int iconRes) {
        this.text = category.title;
        this.iconRes = iconRes;
        this.category = category;
    }
}
