/*
 * onCreate builds the whole view tree in code: a vertical root holding a fixed-height bar (back
 * arrow, title, a weighted slot for a subclass top bar, a button row) over a weighted content
 * frame. Subclasses must call super.onCreate before using other methods, since those write into
 * views it creates. bindSubview adds subviews to the frame in order and wires each tab to
 * switchSubview by index. registerEvent records listeners so onDestroy can remove each from the
 * event bus; onResume and onPause keep a foreground flag.
 */
package com.quanevan.tyty.commonqp.ui.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.EventCenter;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * A portrait screen of a top bar (back, title, a bar of its own such as tabs, buttons) over
 * subviews of which one shows at a time; a tab view bound to a subview shows it when tapped.
 */
public abstract class SubviewSplitActivityPort extends BaseActivity {

    protected BaseActivity baseActivity = this;
    private TextView titleView;
    private FrameLayout topBar;
    private LinearLayout buttons;
    private ContentLayout content;
    private final List<View> subviews = new ArrayList<>();
    /**
     * Parallel to listeners: entry i of one pairs with entry i of the other, added together in
     * registerEvent and removed together in onDestroy.
     */
    private final List<Integer> events = new ArrayList<>();
    private final List<EventCenter.Listener> listeners = new ArrayList<>();
    private boolean foreground;

    /** The frame of the subviews; its margins can be set. */
    public static class ContentLayout extends FrameLayout {
        ContentLayout(BaseActivity activity) {
            super(activity);
        }

        public void setMargins(int left, int top, int right, int bottom) {
            // The cast holds because onCreate adds this frame to the vertical LinearLayout root;
            // call this only after onCreate.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            params.setMargins(left, top, right, bottom);
            setLayoutParams(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("<");
        back.setPadding(b_2.a(24), 0, b_2.a(24), 0);
        // Goes through onBack rather than finish, so a subclass override also handles the arrow.
        back.setOnClickListener(v -> onBack());
        bar.addView(back);
        titleView = new TextView(this);
        bar.addView(titleView);
        topBar = new FrameLayout(this);
        // Width 0 with weight 1 lets the top bar slot take all space left after the back arrow,
        // title and buttons.
        bar.addView(topBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons = new LinearLayout(this);
        bar.addView(buttons);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, b_2.d(96)));
        content = new ContentLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected boolean isPortraitLayout() {
        return true;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public void setTopBarLayout(int layoutRes) {
        topBar.removeAllViews();
        // Earlier contents were cleared first, so repeated calls replace the bar instead of
        // stacking layouts.
        LayoutInflater.from(this).inflate(layoutRes, topBar, true);
    }

    public void setPageTitle(String title) {
        titleView.setText(title);
    }

    public TextView addTopButton(String text, int marginLeft) {
        TextView button = new TextView(this);
        button.setText(text);
        // marginLeft is applied as left padding, not a margin, while the right padding is fixed at
        // 24 before b_2.a.
        button.setPadding(b_2.a(marginLeft), 0, b_2.a(24), 0);
        buttons.addView(button);
        return button;
    }

    public void setButtonVisible(TextView button, boolean visible) {
        if (button != null) {
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public ContentLayout getContentLayout() {
        return content;
    }

    /** Adds the subview; a tap on the tab view shows it. */
    public void bindSubview(View tabView, View subview) {
        // The index is the count before adding, so the first bound subview gets 0 and shows while
        // later ones start hidden; binding three tabs gives indices 0, 1 and 2.
        final int index = subviews.size();
        subviews.add(subview);
        content.addView(subview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabView.setOnClickListener(v -> switchSubview(index));
        subview.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
    }

    public void switchSubview(int index) {
        // An index outside the bound range hides every subview.
        for (int i = 0; i < subviews.size(); i++) {
            subviews.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    /** Hears the event while this screen lives. */
    public void registerEvent(int eventId, EventCenter.Listener listener) {
        events.add(eventId);
        listeners.add(listener);
        AppGlobals.appServices.eventBus.addListener(eventId, listener);
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
    }

    @Override
    protected void onPause() {
        foreground = false;
        super.onPause();
    }

    public void onBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    protected void onDestroy() {
        // Removes each listener under the event id it was registered with, before the base
        // teardown runs.
        for (int i = 0; i < listeners.size(); i++) {
            AppGlobals.appServices.eventBus.removeListener(events.get(i), listeners.get(i));
        }
        super.onDestroy();
    }
}
