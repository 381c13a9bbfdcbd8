/*
 * Hosts the custom-task screen in create, edit or view-only form, with an AgcContentView holding
 * the content. Intent extras decide the mode. An empty agcId creates new content at once;
 * otherwise content is loaded and then shown for editing or viewing, depending on editable.
 * AppGlobals.config.hasNewCustomTask picks which of two fields holds the view, and the save button
 * and onDestroy read those same fields, so the flag must not change during the activity's
 * lifetime.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.eLocalAgcType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivityPort;
import com.quanevan.tyty.inst.ui.common.header.HeaderViewCreator;
import com.quanevan.tyty.inst.ui.homework.custom.AgcContentView;
import com.quanevan.tyty.inst.ui.homework.custom.CustomTaskExtras;

import solid.ren.skinlibrary.b.h;

/**
 * 自定义作品界面
 */
public class CustomTaskActivity_V extends ViewBaseActivityPort {

    /**
     * Selects the header title and is passed to save when the header button is tapped.
     */
    boolean isSampleTask;

    /**
     * Within one onCreate only the field matching hasNewCustomTask is assigned, and it stays null
     * until content has been created or loaded.
     */
    private AgcContentView customTaskView;
    private AgcContentView newCustomTaskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setThemeBackground(R.color.ls_new_color_bg);

        final CustomTaskExtras extras = InputUtils.fromIntent(getIntent(), CustomTaskExtras.class);
        isSampleTask = extras.isSample;
        String title  = h.c(isSampleTask ? R.string.description_spzy :R.string.title_zdyzy);
        final HeaderViewCreator headerViewCreator = new HeaderViewCreator(true, title);
        setHeader(headerViewCreator);
        findView(R.id.header_base_container).setBackgroundColor(h.a(R.color.ls_color_white));
        final ViewGroup rootViewContainer = getContentContainer();

        // Both branches do the same work and differ only in the field they fill.
        if (AppGlobals.config.hasNewCustomTask){
            // An empty agcId means new content, which is built and attached immediately without
            // any network call.
            if (TextUtils.isEmpty(extras.agcId)){
                // 新建
                newCustomTaskView = AgcContentView.createNew(activity, extras.isSample, eContentType.CustomTask);
                newCustomTaskView.attachTo(rootViewContainer);
            }else {
                // 编辑
                showLoading();
                // When agcId is set, localAgcType must name an eLocalAgcType constant, since
                // valueOf throws otherwise; the loading indicator stays up until the reply
                // arrives.
                AgcContentView.loadContent(eLocalAgcType.valueOf(extras.localAgcType), extras.agcId, eContentType.CustomTask, new ResponseCallback() {
                    @Override
                    public void onFinish(Object data, Exception e) {
                        onContentLoaded((AgcResponse) data, e);
                    }

                    public void onContentLoaded(AgcResponse response, Exception e) {
                        // The indicator is hidden before the check so a failed load does not leave
                        // it showing; on failure no view is created and the field stays null.
                        hideLoading();
                        if (ResponseChecker2.check(getBaseActivity(), response, e, h.c(R.string.description_hqzdyzy))) {
                            // editable selects an editable view that keeps the sample flag, or
                            // otherwise a read-only view of the loaded content.
                            newCustomTaskView = extras.editable ? AgcContentView.createForEdit(activity, extras.isSample, response.content) : AgcContentView.createForView(activity, response.content);
                            newCustomTaskView.attachTo(rootViewContainer);
                        }
                    }
                });
            }
        }else {
            if (TextUtils.isEmpty(extras.agcId)){
                // 新建
                customTaskView = AgcContentView.createNew(activity, extras.isSample, eContentType.CustomTask);
                customTaskView.attachTo(rootViewContainer);
            }else {
                //编辑
                showLoading();
                AgcContentView.loadContent(eLocalAgcType.valueOf(extras.localAgcType), extras.agcId, eContentType.CustomTask, new ResponseCallback() {
                    @Override
                    public void onFinish(Object data, Exception e) {
                        onContentLoaded((AgcResponse) data, e);
                    }

                    public void onContentLoaded(AgcResponse response, Exception e) {
                        hideLoading();
                        if (ResponseChecker2.check(getBaseActivity(), response, e, h.c(R.string.description_hqzdyzy))) {
                            customTaskView = extras.editable ? AgcContentView.createForEdit(activity, extras.isSample, response.content) : AgcContentView.createForView(activity, response.content);
                            customTaskView.attachTo(rootViewContainer);
                        }
                    }
                });
            }
        }


        // The save button exists only for editable content. ClickGuard stops repeated taps; until
        // the content has loaded there is nothing to save.
        if (extras.editable) {
            View btn = headerViewCreator.addRightButton(h.c(R.string.button_b_cun), 0);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // hasNewCustomTask is read again at click time, and only the view in the
                    // matching field is saved, with the sample flag passed along.
                    if (AppGlobals.clickGuard.canClick()) {
                        if (AppGlobals.config.hasNewCustomTask){
                            if (newCustomTaskView != null) {
                                newCustomTaskView.save(isSampleTask);
                            }
                        }else if (customTaskView != null) {
                            // 保存
                            customTaskView.save(isSampleTask);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Both fields are checked because either may be null, and each created view is released
        // before super.onDestroy runs.
        if (customTaskView != null) {
            customTaskView.release();
        }
        if (newCustomTaskView != null) {
            newCustomTaskView.release();
        }
        super.onDestroy();
    }
}
