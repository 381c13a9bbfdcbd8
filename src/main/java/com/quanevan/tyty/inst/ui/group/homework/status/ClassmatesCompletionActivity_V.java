/*
 * Builds a status presenter for the workcell id from the intent, with a loader for that workcell
 * and options that add the class completion row and turn loading on, then attaches it to the
 * content layout and loads.
 */
package com.quanevan.tyty.inst.ui.group.homework.status;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivityPort;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.mine.loader.WorkcellStatusLoader;

import solid.ren.skinlibrary.b.h;

/**
 * How the whole class has done an assigned homework: how many finished, and each student's tasks.
 */
public class ClassmatesCompletionActivity_V extends ViewBaseActivityPort {

    public static void start(BaseActivity activity, String workcellId, eWorkcellType workcellType) {
        // onCreate reads the workcell id under this same key.
        activity.startActivity(new Intent(activity, ClassmatesCompletionActivity_V.class).putExtra("workcellId", workcellId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(h.c(R.string.button_all_situation_in_class), true));
        String workcellId = getIntent().getStringExtra("workcellId");
        HomeworkStatusPresenter presenter = new HomeworkStatusPresenter(this, workcellId, null, new WorkcellStatusLoader(workcellId),
                AppGlobals.session.user, new HomeworkStatusOptions.Builder().showCompletion().setStatusFlag(true));
        presenter.attachTo(getContentLayout());
        presenter.loadData();
    }
}
