/*
 * Stand-in for androidx.viewpager.widget.ViewPager: a FrameLayout holding the pages, with the
 * index of the page on show; its listener hears the page that is selected.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    private int currentItem;
    private OnPageChangeListener listener;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the index unclamped and calls onPageSelected even when unchanged; the real pager
     * clamps to its adapter and reports only changes.
     */
    public void setCurrentItem(int item) {
        currentItem = item;
        if (listener != null) {
            listener.onPageSelected(item);
        }
    }
}
