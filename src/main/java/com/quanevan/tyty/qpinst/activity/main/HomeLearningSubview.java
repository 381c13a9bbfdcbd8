/*
 * Builds the learning tab from four sources. The presenter loads achievement, study-clock and
 * usage-record data and calls back through the HomeLearningView methods. The paper-category
 * request fills both the course rows and the horizontal tabs. The page configuration supplies the
 * module cells. The adapter listener methods pass taps to the presenter or to openers. The
 * categories and heads lists are shared with their adapters, changed in place and then announced
 * with notifyDataSetChanged; courseAdapter and headAdapter are created in initView, so that must
 * run before refresh.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SPaperCategory;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.StudyClockRecordResponse;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.Global;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.SubassemblyTextHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.ModuleOpener;
import com.quanevan.tyty.inst.adapter.MainAutoLearnAdapter;
import com.quanevan.tyty.inst.ui.books.AutoLearnItem;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.music.ListenMusicActivity;
import com.quanevan.tyty.inst.ui.select.group.GroupList;
import com.quanevan.tyty.qpinst.activity.main.adapter.HomeLearningAdapter;
import com.quanevan.tyty.qpinst.activity.main.adapter.MainCourseItemAdapter;
import com.quanevan.tyty.qpinst.activity.main.adapter.MainHeadTableAdapter;
import com.quanevan.tyty.qpinst.activity.main.mode.MainCourseCategory;
import com.quanevan.tyty.qpinst.activity.main.view.HomeLearningView;
import com.quanevan.tyty.qpinst.ui.group.GroupManageActivityPort;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The learning tab of the main screen: the achievement and this month's study, the books studied
 * lately, which open as their paid-book type says, the course categories, each with its full list
 * behind 更多, and the user's classes.
 */
public class HomeLearningSubview extends BaseSubview implements HomeLearningView, HomeLearningAdapter.HomeLearningListener {

    /**
     * Area types whose modules become cells in showAutoLearnItems; areas of any other type are
     * skipped.
     */
    private static final List<eAreaType> LEARNING_AREAS = Arrays.asList(eAreaType.courseLearn, eAreaType.extracurricularLearn, eAreaType.tea_expandLearn, eAreaType.manage_expandLearn);

    /**
     * Attached to this view in the constructor so it can call the HomeLearningView methods below.
     */
    private final HomeLearningPresenter presenter = new HomeLearningPresenter();
    private HomeLearningAdapter adapter;
    /**
     * Final and shared with courseAdapter. It is changed only in place, so the adapter always
     * reads the current rows.
     */
    private final List<MainCourseCategory> categories = new ArrayList<>();
    /**
     * Shared with headAdapter. Tab positions match category positions, which scrollToCategory
     * relies on.
     */
    private final List<HeadTableItem> heads = new ArrayList<>();
    private MainCourseItemAdapter courseAdapter;
    private MainHeadTableAdapter headAdapter;
    /**
     * Created with the field rather than in initView, so showAutoLearnItems can fill it at any
     * time.
     */
    private final MainAutoLearnAdapter autoLearnAdapter = new MainAutoLearnAdapter();

    public HomeLearningSubview(BaseActivity activity) {
        super(activity, R.layout.subview_home_learning);
        presenter.attachView(this);
    }

    @Override
    protected void initView() {
        RecyclerView list = findView(R.id.learning_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HomeLearningAdapter(this);
        list.setAdapter(adapter);
        RecyclerView autoLearnList = findView(R.id.auto_learn_list);
        // Module cells are laid out four to a row.
        autoLearnList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        autoLearnList.setAdapter(autoLearnAdapter);
        RecyclerView courseList = findView(R.id.course_list);
        courseList.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseAdapter = new MainCourseItemAdapter(getActivity(), categories);
        courseAdapter.bindToRecyclerView(courseList);
        // A tap on a child view of a category row opens that category's full list by its title and
        // id. position indexes categories directly.
        courseAdapter.setOnItemChildClickListener((rows, view, position) -> ListenMusicActivity.start(getActivity(), categories.get(position).title, categories.get(position).categoryId));
        RecyclerView headList = findView(R.id.head_table_list);
        headList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        headAdapter = new MainHeadTableAdapter(heads);
        // A tab tap scrolls to the category row at the same position.
        headAdapter.setOnItemClickListener((tabs, view, position) -> scrollToCategory(position));
        headList.setAdapter(headAdapter);
    }

    /** The course categories with their first papers, and a tab for each. */
    private void loadCategories() {
        WorkcellApi.socialService.getPaperCategories((response, e) -> {
            // On a failed check the old rows and tabs stay as they were.
            if (!ResponseChecker2.check(getActivity(), response, e, h.c(R.string.title_course_categories))) {
                return;
            }
            // Both lists are cleared together, so repeated refreshes do not stack rows or tabs.
            categories.clear();
            heads.clear();
            for (SPaperCategory category : response.categories) {
                categories.add(new MainCourseCategory(category));
                heads.add(new HeadTableItem(category, R.drawable.ls_main_icon_course));
            }
            // With no categories, one placeholder row of item type -1 is shown while heads stays
            // empty. A response with 0 categories therefore gives 1 row and 0 tabs.
            if (categories.isEmpty()) {
                categories.add(new MainCourseCategory());
            }
            courseAdapter.notifyDataSetChanged();
            headAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Scrolls the outer view to the course list's top plus the row's top within it. With the list
     * at 600 and the row at 240 it scrolls to 840. If getChildAt finds no child at that index it
     * uses 0, which scrolls to the list's top. The subview's root must be a ScrollView for the
     * cast.
     */
    private void scrollToCategory(int position) {
        ViewGroup courseList = findView(R.id.course_list);
        View row = courseList.getChildAt(position);
        ((ScrollView) getView()).smoothScrollTo(0, courseList.getTop() + (row == null ? 0 : row.getTop()));
    }

    /**
     * Reloads every part of the tab: book rights first, then the presenter's data, the categories
     * and the module cells. The category request fills only its own views, independent of the
     * presenter.
     */
    public void refresh() {
        getView();
        AppGlobals.bookRights.refresh();
        presenter.refresh();
        loadCategories();
        showAutoLearnItems();
    }

    /** A cell for each module of the page's learning areas that the user's permissions allow. */
    private void showAutoLearnItems() {
        List<AutoLearnItem> items = new ArrayList<>();
        // Config v3 takes the course-page areas; otherwise the middle areas are used.
        for (AreasModel area : Global.isConfigV3() ? MainDataHelper.getCourseAreas() : MainDataHelper.getMiddleAreas()) {
            if (!LEARNING_AREAS.contains(area.areaType)) {
                continue;
            }
            // Hidden subassemblies are filtered out first, and empty beans are then skipped.
            for (SubassemblyBean bean : MainDataHelper.filterHiddenSubassemblys(area.subassemblys)) {
                if (!bean.isEmptyBean()) {
                    AutoLearnItem item = new AutoLearnItem();
                    // An icon starting with "http" is loaded by URL. Any other non-null icon is a
                    // local key, and a null icon gets "ls_main_icon_default". For example,
                    // "icon_book" gives iconUrl null and iconKey "icon_book".
                    boolean address = bean.icon != null && bean.icon.startsWith("http");
                    item.iconUrl = address ? bean.icon : null;
                    item.iconKey = bean.icon != null && !address ? bean.icon : "ls_main_icon_default";
                    item.title = SubassemblyTextHelper.getText(bean);
                    // The lambda captures this bean, so each cell opens its own module under the
                    // same text as its title.
                    item.clickListener = v -> ModuleOpener.open(getActivity(), bean.getModuleActionType(), SubassemblyTextHelper.getText(bean));
                    items.add(item);
                }
            }
        }
        // Replaces the whole cell list on each refresh instead of appending.
        autoLearnAdapter.setItems(items);
        autoLearnAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        getActivity().showLoading();
    }

    @Override
    public void hideLoading() {
        getActivity().hideLoading();
    }

    @Override
    public void showLearningData(GetAchievementResponse achievement, StudyClockRecordResponse studyClockRecord, List<SUserUsageRecord> usageRecords) {
        adapter.update(achievement, studyClockRecord, usageRecords);
    }

    @Override
    public void showRecord(SUserUsageRecord record) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(record.mediaTitle);
        // The message is filled with the record's date and lesson count in that order.
        dialog.setMessageText(String.format(h.c(R.string.description_usage_record), record.date, record.lessonCount));
        dialog.setButton(h.c(R.string.button_q_ding), null);
        dialog.show();
    }

    @Override
    public void openBook(SUserUsageRecord record, eContentType contentType, eActiveOrigin origin, String paidBookType) {
        // Calls the same launcher as the openStory forms but with false as its last argument.
        BookOpener.launch(getActivity(), record.mediaId, paidBookType, null, false);
    }

    @Override
    public void openStory(String mediaId, int lessonCount, eLoadStoryType loadType, String lessonId, String title) {
        // The short form passes no paid-book type and no bind type.
        BookOpener.launch(getActivity(), mediaId, null, null, true);
    }

    @Override
    public void openStory(String mediaId, int lessonCount, eLoadStoryType loadType, String lessonId, String title, boolean paid, String paidBookType, eBindType bindType) {
        BookOpener.launch(getActivity(), mediaId, paidBookType, bindType, true);
    }

    @Override
    public void openPaper(Paper paper, eActiveOrigin origin) {
        // Same call as openBook, using the paper's own media id and paid-book type.
        BookOpener.launch(getActivity(), paper.mediaId, paper.paidBookType, null, false);
    }

    @Override
    public void showNoClass() {
        showToast(h.c(R.string.message_tst_no_class));
    }

    @Override
    public void showClass(SGroupInfo group) {
        GroupManageActivityPort.open(getActivity(), group);
    }

    @Override
    public void showSelectClass(SelectClassConfig config) {
        // On RESULT_OK with data, the GroupList is read from the result intent by its type. Its
        // first group opens the management screen, so a multi-pick still opens one class.
        GroupListActivityNewPort.start(getActivity(), null, config.title, config, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                showClass(InputUtils.readExtra(data, GroupList.class).groupInfoList.get(0));
            }
        });
    }

    @Override
    public void onCourseClick() {
        ModuleOpener.open(getActivity(), eMainItemActionType.course, h.c(R.string.button_study_course));
    }

    @Override
    public void onExamClick() {
        ModuleOpener.open(getActivity(), eMainItemActionType.examPaper, h.c(R.string.button_study_exam));
    }

    @Override
    public void onAiClick() {
        ModuleOpener.open(getActivity(), eMainItemActionType.actionAISparring, h.c(R.string.button_study_ai));
    }

    @Override
    public void onClassClick() {
        // The class choice is passed to the presenter rather than handled here.
        presenter.selectClass();
    }

    @Override
    public void onLookAround() {
        HomeSearchActivity_V.start(getActivity());
    }

    @Override
    public void onRecordClick(SUserUsageRecord item) {
        presenter.openRecord(item);
    }

    @Override
    public void onMore() {
        presenter.loadUsageRecords();
    }
}
