/*
 * Stand-in for androidx.viewpager.widget.ViewPager: a FrameLayout holding the pages, with the
 * index of the page on show.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private int currentItem;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
