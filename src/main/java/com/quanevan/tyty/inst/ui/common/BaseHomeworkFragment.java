package com.quanevan.tyty.inst.ui.common;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.EventCenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.PublishHeader;

import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;
import com.quanevan.tyty.inst.ui.common.bottom.BottomFloatingButton;
import com.quanevan.tyty.inst.ui.common.titlebar.AddButtonItem;

/**
 * A list panel: a top bar (search, filters, right-hand buttons), its content (a pull-to-refresh
 * list) and an optional bottom view. Its presenter is made and attached when the views are built,
 * after the subclass's fields are set.
 */
public abstract class BaseHomeworkFragment<P> extends BaseSubview {

    protected final BaseActivity activity;
    protected P presenter;
    private final List<Integer> eventIds = new ArrayList<>();
    private final List<EventCenter.Listener> eventListeners = new ArrayList<>();

    public BaseHomeworkFragment(BaseActivity activity, int layoutId) {
        super(activity, layoutId);
        this.activity = activity;
    }

    public BaseHomeworkFragment(BaseActivity activity) {
        this(activity, R.layout.layout_homework_panel);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        presenter = (P) createBasePresenter();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).attachView(this);
        }
        initViews();
    }

    protected void initViews() {
        initContentView();
    }

    protected void initContentView() {
    }

    protected BasePresenter createBasePresenter() {
        return (BasePresenter) createPresenter();
    }

    protected P createPresenter() {
        return null;
    }

    public View createContentView(iRightBaseViewListener.eContentStyle style) {
        PullToRefreshListView list = new com.quanevan.tyty.inst.customView.PullToRefreshListView(activity);
        ((ViewGroup) findView(R.id.subview_content)).addView(list);
        return list;
    }

    /** Puts a layout (a filter bar) between the top bar and the content. */
    public void addTopView(int layoutId) {
        ViewGroup filter = findView(R.id.subview_filter);
        LayoutInflater.from(activity).inflate(layoutId, filter, true);
    }

    /** Hears app events of this number while the panel lives. */
    public void registerNotification(int eventId, EventCenter.Listener listener) {
        AppGlobals.appServices.eventBus.addListener(eventId, listener);
        eventIds.add(eventId);
        eventListeners.add(listener);
    }

    /** A title line at the top. */
    public void setTitleBar(TitleBarConfig config) {
        TextView title = (TextView) getInflater().inflate(R.layout.header_title, findView(R.id.subview_top), false);
        title.setText(config.title);
        title.setTextColor(h.a(R.color.ls_new_color_main));
        ((ViewGroup) findView(R.id.subview_top)).addView(title);
    }

    /** Puts a search bar at the start of the top bar. */
    public void addSearchItem(SearchTitleItem item) {
        ViewGroup top = findView(R.id.subview_top);
        top.addView(item.createView(activity, top), 0);
    }

    public void addHeader(PublishHeader header) {
        ViewGroup top = findView(R.id.subview_top);
        top.addView(header.createView(activity, top));
    }

    /** Puts a layout (a bar of buttons) below the content. */
    public void setBottomLayout(int layoutId) {
        getInflater().inflate(layoutId, findView(R.id.subview_bottom), true);
    }

    public void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(activity);
    }

    public void showToast(int textRes) {
        activity.showToast(h.c(textRes));
    }

    public void startForResult(Intent intent, ActivityResultCallback callback) {
        activity.startForResult(intent, callback);
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public BaseActivity activity() {
        return activity;
    }

    public BaseActivity getContext() {
        return activity;
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /** Loads the list again from its first page. */
    public void refresh() {
    }

    /** A page of the list has arrived. */
    protected void onDataLoaded() {
    }

    public void release() {
        for (int i = 0; i < eventIds.size(); i++) {
            AppGlobals.appServices.eventBus.removeListener(eventIds.get(i), eventListeners.get(i));
        }
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).detachView();
        }
    }

    /** The host is going: the panel lets go of its views and listeners. */
    public void onDestroy() {
        onDestroyView();
    }

    public void onDestroyView() {
        release();
    }

    /** Puts a floating button below the content. */
    public void addBottomView(BottomFloatingButton button) {
        ViewGroup bottom = findView(R.id.subview_bottom);
        bottom.addView(button.createView(activity, bottom));
    }

    /** Puts a button at the end of the top bar. */
    public void addRightItem(AddButtonItem item) {
        ViewGroup top = findView(R.id.subview_top);
        top.addView(item.createView(activity, top));
    }
}
