/*
 * Shows the institution's notice list under a themed header. onCreate makes a NoticeListView for
 * institution notices with no target id and attaches it to the content area. onDestroy calls the
 * view's onDestroyView before the activity's own teardown.
 */
package com.quanevan.tyty.qpinst.ui.msgcenter;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/** The institution's notices, as the notice and moment modules open them. */
public class NoticeListActivity extends ViewBaseActivity {

    private NoticeListView noticeList;

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, NoticeListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.title_school_moment)}));
        // The target id is null because the notices belong to the institution, not to one class.
        noticeList = new NoticeListView(this, eMomentType.inst_notice, eTargetType.inst, null);
        noticeList.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        // noticeList is set in onCreate, so this relies on onCreate having run.
        noticeList.onDestroyView();
        super.onDestroy();
    }
}
