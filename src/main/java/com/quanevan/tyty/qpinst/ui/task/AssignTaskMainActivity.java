package com.quanevan.tyty.qpinst.ui.task;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The screen that assigns a task, opened from the task list or from a class (which then is the
 * target).
 */
public class AssignTaskMainActivity extends ViewBaseActivity {

    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_GROUP_TITLE = "groupTitle";

    public static void start(BaseActivity activity, ActivityResultCallback callback) {
        start(activity, null, null, callback);
    }

    public static void launch(BaseActivity activity, ActivityResultCallback callback) {
        start(activity, callback);
    }

    public static void start(BaseActivity activity, String groupId, String groupTitle, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, AssignTaskMainActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_GROUP_TITLE, groupTitle);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.title_assign_task)});
        header.setBackListener(this::finish);
        setHeader(header);
    }
}
