/*
 * Builds the task tab page, with one tab per title. Each tab is backed by an AssignTaskListSubview
 * that has no add button and no group, and is filtered by the status that statusOf maps from its
 * title. The pages live in a SubviewSwitcher over the container, and the first tab is selected and
 * shown at start.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.SubviewSwitcher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.IndicatorTabLayout;
import com.quanevan.tyty.inst.R;

public class TaskTabSubview extends BaseSubview {

    /**
     * Five titles but four statuses: the first title has no status and gets a null key.
     */
    private final String tabTitles[] = {solid.ren.skinlibrary.b.h.c(R.string.description_q_bu), solid.ren.skinlibrary.b.h.c(R.string.description_jxz), solid.ren.skinlibrary.b.h.c(R.string.description_wks), solid.ren.skinlibrary.b.h.c(R.string.description_ywj), solid.ren.skinlibrary.b.h.c(R.string.description_ygq)};//进行中//未开始//已完成//已过期
    private SubviewSwitcher pageSwitcher;
    /**
     * The order here does not follow tabTitles; statusOf maps each title to its status by text.
     */
    private final String tabStatuses[] = {"publishing", "ongoing", "done", "expired"};

    public TaskTabSubview(BaseActivity activity) {
        super(activity, R.layout.subview_home_task);
    }

    @Override
    protected void initView() {
        IndicatorTabLayout tabLayout = findView(R.id.table_layout);
        FrameLayout frameLayout = rootView.findViewById(R.id.subview_task_container);
        pageSwitcher = new SubviewSwitcher(frameLayout);

        for (int i = 0; i < tabTitles.length; i++) {
            final String tabTitle = tabTitles[i];
            TabLayout.f tab = tabLayout.a().a(tabTitle);
            tabLayout.a(tab);

            // The query key comes from the title's text through statusOf, so reordering the titles
            // needs no change here.
            AssignTaskListSubview subview = new AssignTaskListSubview(getActivity(), statusOf(tabTitle), false, null);
            pageSwitcher.addPage(tab.b, subview, false);
        }

        // 默认显示全部作业
        tabLayout.d(tabLayout.a(0));
        pageSwitcher.showPage(0);
    }

    // 获取tab对应的查询状态
    public String statusOf(String tab) {
        // Titles are matched against resource text; the first title and any unmatched title both
        // return null.
        if (tab.equals(solid.ren.skinlibrary.b.h.c(R.string.description_q_bu))){//全部
            return null;
        } else if (tab.equals(solid.ren.skinlibrary.b.h.c(R.string.description_wks))){//未开始
            return tabStatuses[0];
        } else if (tab.equals(solid.ren.skinlibrary.b.h.c(R.string.description_jxz))){//进行中
            return tabStatuses[1];
        } else if (tab.equals(solid.ren.skinlibrary.b.h.c(R.string.description_ywj))){//已完成
            return tabStatuses[2];
        } else if (tab.equals(solid.ren.skinlibrary.b.h.c(R.string.description_ygq))){//已过期
            return tabStatuses[3];
        } else {
            return null;
        }
    }

    @Override
    public void destroy() {
        // Set to null after being destroyed, so a second destroy call skips it.
        if (pageSwitcher != null) {
            pageSwitcher.destroy();
            pageSwitcher = null;
        }
        super.destroy();
    }
}
