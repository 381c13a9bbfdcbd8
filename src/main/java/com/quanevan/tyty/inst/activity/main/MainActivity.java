/*
 * Hosts the main screen's home, learn, task and me tabs in one layout and switches between them by
 * view visibility. onCreate wires the tabs and shortcuts and attaches the learning subview and the
 * module menu. loadPage then fetches the page configuration, stores it in Global.var, loads all
 * modules and calls showPage. showPage fills the area list, builds the menus for the teach tab and
 * rebuilds the me page with the student or staff personal-centre holder. The task subview is
 * created on first use and destroyed in onCleanUp.
 */
package com.quanevan.tyty.inst.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.Global;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.SubassemblyTextHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.adapter.PersonalCenterListener;
import com.quanevan.tyty.inst.activity.main.adapter.viewHolder.AchievementViewHolder;
import com.quanevan.tyty.inst.activity.main.adapter.viewHolder.CommonContentViewHolder;
import com.quanevan.tyty.inst.activity.main.adapter.viewHolder.PersonalCenterViewHolder;
import com.quanevan.tyty.inst.activity.main.adapter.viewHolder.StudentPersonalCenterViewHolder;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;
import com.quanevan.tyty.qpinst.activity.main.HomeLearningSubview;
import com.quanevan.tyty.qpinst.activity.main.HomeSearchActivity_V;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;
import com.quanevan.tyty.qpinst.activity.main.TaskTabSubview;

/**
 * The main screen: the home page of areas and modules of the logged-in user's role, and the
 * personal centre ("me"). A module opens its screen.
 */
public class MainActivity extends ViewBaseActivity implements PersonalCenterListener, AchievementViewHolder.AchievementTextCallback {

    /** The tab of the menus whose teaching entries the main screen shows. */
    private static final String TAB_TEACH = "teach";

    /**
     * The same map is handed to every area holder and personal-centre holder that this screen
     * creates.
     */
    private final HashMap<eMainItemActionType, TextView> redDots = new HashMap<>();
    /**
     * Backs AreaAdapter; showPage refills this list in place, so the adapter keeps reading the
     * same instance.
     */
    private final List<AreasModel> areas = new ArrayList<>();
    ModuleMenu menu;
    private View homePage;
    private ViewGroup mePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.app_name)}));
        // The main screen has no back arrow in its header.
        findView(R.id.header_back).setVisibility(View.GONE);
        LayoutInflater.from(this).inflate(R.layout.activity_main, getContentContainer());
        homePage = findView(R.id.main_home_page);
        mePage = findView(R.id.main_me_page);
        findView(R.id.main_tab_home).setOnClickListener(v -> showTab(false));
        findView(R.id.main_tab_me).setOnClickListener(v -> showTab(true));
        findView(R.id.main_tab_task).setOnClickListener(v -> showTaskTab());
        findView(R.id.main_all_apps).setOnClickListener(v -> AllAppsActivity.start(this));
        findView(R.id.main_search).setOnClickListener(v -> HomeSearchActivity_V.start(this));
        // Created eagerly here, unlike taskTab, which waits for its first visit.
        learning = new HomeLearningSubview(this);
        learning.attachTo(findView(R.id.main_learn_page));
        findView(R.id.main_tab_learn).setOnClickListener(v -> showLearning());
        RecyclerView areaList = findView(R.id.main_area_list);
        areaList.setLayoutManager(new LinearLayoutManager(this));
        areaList.setAdapter(new AreaAdapter());
        // The menu starts empty and is filled only when showPage calls build with the loaded
        // modules.
        menu = new ModuleMenu(this, findView(R.id.main_home_content));
        AppGlobals.loginInfo.enterMainSuccess = true;
        // Home is shown first; loadPage fills it once the configuration returns.
        showTab(false);
        loadPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppGlobals.appServices.redDots.refresh();
    }

    /**
     * Switches between home and me and always hides learn and task; showLearning and showTaskTab
     * call it first, then hide home and reveal their own page.
     */
    private void showTab(boolean me) {
        homePage.setVisibility(me ? View.GONE : View.VISIBLE);
        mePage.setVisibility(me ? View.VISIBLE : View.GONE);
        findView(R.id.main_tab_home).setSelected(!me);
        findView(R.id.main_tab_me).setSelected(me);
        findView(R.id.main_learn_page).setVisibility(View.GONE);
        findView(R.id.main_tab_learn).setSelected(false);
        findView(R.id.main_task_page).setVisibility(View.GONE);
        findView(R.id.main_tab_task).setSelected(false);
    }

    /** Loads the page configuration of the user's role, then the modules it names. */
    private void loadPage() {
        showLoading();
        // On a failed check the loading indicator is hidden and nothing is filled. On success it
        // stays up until loadAllModules calls back, and showPage runs whatever success reports.
        WorkcellApi.mainPageService.getPageConfig((result, e) -> {
            if (!ResponseChecker2.check(this, result, e, h.c(R.string.description_hqsj))) {
                hideLoading();
                return;
            }
            Global.var.load(result);
            MainDataHelper.loadAllModules(success -> {
                hideLoading();
                showPage();
            });
        });
    }

    private void showPage() {
        // Cleared first, so a repeated load does not append duplicate areas.
        areas.clear();
        // A V3 configuration uses the course areas, any other the middle areas; each area's hidden
        // subassemblies are then filtered out.
        areas.addAll(Global.isConfigV3() ? MainDataHelper.getCourseAreas() : MainDataHelper.getMiddleAreas());
        for (AreasModel area : areas) {
            area.subassemblys = MainDataHelper.filterHiddenSubassemblys(area.subassemblys);
        }
        ((RecyclerView) findView(R.id.main_area_list)).getAdapter().notifyDataSetChanged();
        // Modules may be null here; build treats null as an empty list and keeps only sections
        // that receive entries.
        menu.build(Global.var.customConfig.modules, TAB_TEACH);
        // The me page is rebuilt on each showPage, so only the holder for the current login is
        // attached.
        mePage.removeAllViews();
        if (AppGlobals.userManager.isStudentLogin()) {
            StudentPersonalCenterViewHolder holder = new StudentPersonalCenterViewHolder(mePage, this, redDots, this);
            holder.loadItems(this);
            mePage.addView(holder.itemView);
        } else {
            PersonalCenterViewHolder holder = new PersonalCenterViewHolder(mePage, this, redDots, this);
            holder.loadItems(this);
            mePage.addView(holder.itemView);
        }
    }

    @Override
    public void onModuleClick(SubassemblyBean bean) {
        ModuleOpener.open(this, bean.getModuleActionType(), SubassemblyTextHelper.getText(bean));
    }

    @Override
    public void onPersonalCenterClick() {
        UserCenterPortActivity.open(this, UserCenterPortActivity.eOpenTag.infoSetting);
    }

    @Override
    public void showAchievementTexts(TextView starText, TextView flowerText, TextView medalText) {
        // The three counts are written only on a passed response; on failure the views keep their
        // previous text.
        WorkcellApi.userService.getAchievement(AppGlobals.session.user.userId, (result, e) -> {
            if (ResponseChecker2.check(this, result, e, h.c(R.string.button_xxcj))) {
                starText.setText(String.valueOf(result.stars));
                flowerText.setText(String.valueOf(result.flowers));
                medalText.setText(String.valueOf(result.medals));
            }
        });
    }

    /**
     * One row per entry of areas; showPage must notify it after refilling that list.
     */
    private class AreaAdapter extends RecyclerView.Adapter<CommonContentViewHolder> {

        @Override
        public CommonContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommonContentViewHolder(MainActivity.this, parent, redDots, MainActivity.this, MainActivity.this);
        }

        @Override
        public void onBindViewHolder(CommonContentViewHolder holder, int position) {
            holder.bind(areas.get(position));
        }

        @Override
        public int getItemCount() {
            return areas.size();
        }
    }
    private HomeLearningSubview learning;

    /** The learning tab, its data loaded again. */
    public void showLearning() {
        // showTab(false) resets every tab, then home is hidden so only the learning page stays
        // visible; the subview refreshes its data on each visit.
        showTab(false);
        homePage.setVisibility(View.GONE);
        findView(R.id.main_tab_home).setSelected(false);
        findView(R.id.main_learn_page).setVisibility(View.VISIBLE);
        findView(R.id.main_tab_learn).setSelected(true);
        learning.refresh();
    }
    private TaskTabSubview taskTab;

    private void showTaskTab() {
        // Created and attached on the first visit only; later visits reuse the same subview.
        if (taskTab == null) {
            taskTab = new TaskTabSubview(this);
            taskTab.attachTo(findView(R.id.main_task_page));
        }
        showTab(false);
        homePage.setVisibility(View.GONE);
        findView(R.id.main_tab_home).setSelected(false);
        findView(R.id.main_task_page).setVisibility(View.VISIBLE);
        findView(R.id.main_tab_task).setSelected(true);
    }

    @Override
    protected void onCleanUp() {
        // taskTab is still null if the task tab was never opened, so there is nothing to destroy.
        if (taskTab != null) {
            taskTab.destroy();
        }
    }
}
