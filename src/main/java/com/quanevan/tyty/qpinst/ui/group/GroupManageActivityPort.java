package com.quanevan.tyty.qpinst.ui.group;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * A class's management screen.
 */
public class GroupManageActivityPort extends ViewBaseActivity {

    protected SGroupInfo groupInfo;

    public static void open(BaseActivity activity, SGroupInfo groupInfo) {
        activity.startActivity(new Intent(activity, GroupManageActivityPort.class).putExtra("groupInfo", groupInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupInfo = (SGroupInfo) getIntent().getSerializableExtra("groupInfo");
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{groupInfo.title}));
    }
}
