/*
 * Builds a split screen in which each left-hand button opens a subview on the right, and chooses
 * which buttons to add from the launch extras, the optional group and the device and config flags.
 * The three static launchers put extras into an Intent for whatever class ActivitySelector picks,
 * and onCreate reads them back into fields and derives showSeriesCourses. When live charging is
 * enabled, onCreate inflates a bottom stub with the charge-guide controls and loads the remaining
 * live time asynchronously into surplusLiveTimeTv. setupButtons adds its entries in a fixed order,
 * and that order matters because selectTab, the timetable click handlers and showSeriesTabOnce all
 * pick tabs by index. Going back posts two events on the app event bus before the default back
 * handling runs.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.config.DeviceFlags;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LeftButton;
import com.quanevan.tyty.common.customView.LeftButtonContainer;
import com.quanevan.tyty.common.customView.VerticalScrollButtonsView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.helper.ActivitySelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.course.NFCourseTypeSubview;
import com.quanevan.tyty.inst.ui.common.BaseHomeworkFragment;
import com.quanevan.tyty.inst.ui.course.courselist.CourseTypeSubview;
import com.quanevan.tyty.inst.ui.course.period.MemberPeriodSubview;
import com.quanevan.tyty.inst.ui.course.progress.CourseProgressSubview;
import com.quanevan.tyty.inst.ui.course.remark.RemarkSubview;
import com.quanevan.tyty.inst.ui.course.remark.eRemarkFromType;
import com.quanevan.tyty.inst.ui.course.timetable.AdminTimetableSubview;
import com.quanevan.tyty.inst.ui.course.timetable.CourseChargeActivity;
import com.quanevan.tyty.inst.ui.course.timetable.MyTimetableActivity;
import com.quanevan.tyty.inst.ui.course.timetable.MyTimetableSubview;
import com.quanevan.tyty.inst.ui.course.timetable.OrgTimetableSubview;
import com.quanevan.tyty.inst.ui.mine.MyCourseSubview;
import com.quanevan.tyty.qpinst.ui.course.CoursePortActivity;

// 课程列表
public class CourseActivity extends SubviewSplitActivity {

    /**
     * Assigned only inside the live-charge branch of onCreate, which is also the only place that
     * starts loadSurplusLiveTime, whose callback writes into it.
     */
    private TextView surplusLiveTimeTv;
    /**
     * Null when the activity is launched without a group; in that case setupButtons adds the
     * timetable, progress, remark and period entries.
     */
    private SGroupInfo groupInfo = null;
    /**
     * True only when fromCourse is 1 and the config has series courses; it gates
     * addSmartClassButton and showSeriesTabOnce.
     */
    private boolean showSeriesCourses;
    /**
     * Set by the first call to showSeriesTabOnce that actually selects a tab, so later calls do
     * nothing.
     */
    private boolean seriesTabShown;
    /**
     * Created only for institution admins launched with fromCourse 4; onOrgTimetableClick is
     * registered only in that case, so it never sees this as null.
     */
    private OrgTimetableSubview orgTimetable;
    /**
     * Created only on the non-admin branch of addTimetableButton, where the click listener that
     * uses it is registered.
     */
    private MyTimetableSubview myTimetable;
    /**
     * Launch source read from the "fromCourse" extra, default 0; the value 1 hides the manage
     * entry and enables the course-type and series entries, and the value 4 switches admins to the
     * org timetable.
     */
    private int fromCourse;

    /**
     * Always sends fromCourse 3, so a group launch never gets the series or course-type entries,
     * which need fromCourse 1.
     */
    public static void launchWithGroup(BaseActivity context, SGroupInfo info, boolean showMyCourse) {
        Intent intent = new Intent(context, ActivitySelector.select(CourseActivity.class, CoursePortActivity.class));
        intent.putExtra("groupInfo", info);
        intent.putExtra("fromCourse", 3);
        intent.putExtra("showMyCourse", showMyCourse);
        context.startActivity(intent);
    }

    public static void launchWithFromType(BaseActivity context, int fromType) {
        Intent intent = new Intent(context, ActivitySelector.select(CourseActivity.class, CoursePortActivity.class));
        intent.putExtra("fromCourse", fromType);
        context.startActivity(intent);
    }

    /**
     * Sends fromCourse 1 together with a tab title, which setupButtons selects by title once the
     * buttons exist.
     */
    public static void launchWithTab(BaseActivity context, String tabTitle) {
        Intent intent = new Intent(context, ActivitySelector.select(CourseActivity.class, CoursePortActivity.class));
        intent.putExtra("fromCourse", 1);
        intent.putExtra("showCourseTab", tabTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LSLogUtils.point(ePreSetType.course.toString());
        groupInfo = (SGroupInfo) getIntent().getSerializableExtra("groupInfo");
        // Defaults to true, so only launchWithGroup can hide the my-course entry.
        boolean showMyCourse = getIntent().getBooleanExtra("showMyCourse", true);
        fromCourse = getIntent().getIntExtra("fromCourse", 0);
        String tabTitle = getIntent().getStringExtra("showCourseTab");
        // For example, launchWithTab sets fromCourse 1, so series courses appear if the config
        // allows them; launchWithGroup's 3 never enables them.
        showSeriesCourses = 1 == fromCourse && AppGlobals.config.hasSeriesCourses();

        initSplitLayout();

        /*直播充值指南*/
        if (DeviceFlags.hasLiveCharge()) {
            // 注意 针对院校 查找控件前,先inflate layout_leftview_container 并且后面访问按钮c(R.id.*) 都换成访问leftview_contain_layout对应按钮 否则findviewbyID 无效
            ViewStub layoutLeftviewContainer = findView(R.id.bottom_layout);
            layoutLeftviewContainer.setLayoutResource(R.layout.layout_leftview_container);
            layoutLeftviewContainer.inflate();
            // 直播充值指南btn
            ColorFiltButton charegeNoteBtn = findView(R.id.charege_note_btn);
            // 直播充值指南小问号
            ImageView courseWH = findView(R.id.course_wh);
            // 直播充值指南小问号隐藏显示
            setButtonText(charegeNoteBtn, R.string.description_ls_live_charge_help_no);
            // The question-mark icon is hidden for restricted users, and also whenever the config
            // has no live-charge instruction.
            if (AppGlobals.userManager.isRestrictedUser() || !AppGlobals.config.hasLiveChargeInstruction()) {
                courseWH.setVisibility(View.GONE);
            } else {
                courseWH.setVisibility(View.VISIBLE);
            }
            // 我的当日课表btn
            ColorFiltButton todayCourseBtn = findView(R.id.course_today_tea);
            setButtonText(todayCourseBtn, R.string.button_today_course);
            showView(todayCourseBtn, false);
            todayCourseBtn.setOnClickListener(view -> openMyTimetable(view));

            //直播时长动态加入
            showView(charegeNoteBtn, true);
            charegeNoteBtn.setOnClickListener(v -> onChargeNoteClick(v));
            charegeNoteBtn.setCanClickableWithoutAlpha(AppGlobals.config.hasLiveChargeInstruction());
            //配置充值时长
            surplusLiveTimeTv = findView(R.id.surplus_live_time_long_tv);
            showView(surplusLiveTimeTv, true);
            surplusLiveTimeTv.setOnClickListener(this::onLiveTimeClick);
            // The time label becomes clickable only when an instruction exists, and it then opens
            // the same charge guide as the note button.
            surplusLiveTimeTv.setClickable(AppGlobals.config.hasLiveChargeInstruction());

            // Runs after surplusLiveTimeTv is assigned, because the load callback writes its text
            // straight into that view.
            loadSurplusLiveTime();
        }

        setupButtons(showMyCourse, tabTitle);
    }

    private void openMyTimetable(View v) {
        MyTimetableActivity.start(getBaseActivity());
    }


    /*点击充值说明--》起动充值指南页面*/
    private void onChargeNoteClick(View view) {
        startActivity(new Intent(CourseActivity.this, CourseChargeActivity.class));
    }

    private void onLiveTimeClick(View v) {
        startActivity(new Intent(CourseActivity.this, CourseChargeActivity.class));
    }

    /**
     * Adds the manage entry first, then the group-less entries, then my-course, and finally
     * selects a tab; index-based selections elsewhere depend on this order.
     */
    private void setupButtons(boolean showMyCourse, String tabTitle) {
        // 目录: 放置左边:我的课程、课程安排、
        // 下面按钮 都是根据权限 来显示赋值与否
        VerticalScrollButtonsView scrollview = findViewById(R.id.scrollview);
        //课程整理按钮,院校老师可见
        addCourseManageButton(scrollview);
        // With a group, only the manage entry and the my-course entry can be added.
        if (groupInfo == null) {
            //课程表按钮或者机构课表按钮，当前登陆人所有可看到的课程安排
            // 添加课程表
            addTimetableButton(scrollview);
            //课程直播-互动智讲堂 按钮,当前登陆人可进入的课程
            addSmartClassButton(scrollview);
            //候课中心=安排课程 按钮,当前登陆人可进入的课程
            addCourseTypeButton(scrollview);
            //课程进度 按钮,当前登陆人可进入的课程
            LeftButton progressButton = (LeftButton) scrollview.addLeftButton(this);
            addSubview(progressButton, solid.ren.skinlibrary.b.h.c(R.string.button_skjd),//  课程进度
                    new CourseProgressSubview(getBaseActivity()), "course_progress_tag");
            //课后点评 按钮,当前登陆人可进入的课程, 课后评价的后台接口自带权限过滤
            LeftButton remarkButton = AppGlobals.settings.isEn() ? (LeftButton) scrollview.addWideButton(this) : (LeftButton) scrollview.addCompactButton(this);
            addSubview(remarkButton, solid.ren.skinlibrary.b.h.c(R.string.button_khdp),//  课后点评
                    new RemarkSubview(getBaseActivity(), AppGlobals.session.user.userId, "", solid.ren.skinlibrary.b.h.c(R.string.button_khdp), eRemarkFromType.fromClass), "lecture_remark_tag");
            //学员课时 按钮,当前登陆人可进入的课程, 后台接口自带权限过滤
            LeftButton periodButton = (LeftButton) scrollview.addCompactButton(this);
            // Same tag either way; only the subview class depends on the non-finance mode.
            if (AppGlobals.isNonFinance()){
                addSubview(periodButton, solid.ren.skinlibrary.b.h.c(R.string.button_stu_course_lesson), //  学员课时
                        new com.quanevan.tyty.inst.nonfinance.period.NFMemberPeriodSubview(getBaseActivity()), "member_period_tag");
            }else {
                addSubview(periodButton, solid.ren.skinlibrary.b.h.c(R.string.button_stu_course_lesson), //  学员课时
                        new MemberPeriodSubview(getBaseActivity()), "member_period_tag");
            }
        }
        //我的课程
        if (DeviceFlags.hasMyCourses()) {
            if (showMyCourse) {
                LeftButton myCourseButton = (LeftButton) scrollview.addLeftButton(this);
                addSubview(myCourseButton, R.string.button_wdkc, new MyCourseSubview(getBaseActivity(), AppGlobals.session.user.userId, solid.ren.skinlibrary.b.h.c(R.string.button_wdkc)), "my_course_tag");
            }
        }
        // With no title the first added button is selected; otherwise the button is selected by
        // title and then scrolled into view.
        if (TextUtils.isEmpty(tabTitle)) {
            selectTab(0);
        } else {
            selectTabByTitle(tabTitle);
            // The index is looked up by the same title and can be negative when no tab matches,
            // which the posted check guards against.
            int index = getTabManager().indexOf(tabTitle);
            // 选中的按钮在可见区域之外时滚动到该按钮
            scrollview.getLayout().post(new Runnable() {
                @Override
                public void run() {
                    if (scrollview.getLayout().getChildCount() > 0 && index >= 0) {
                        int top = scrollview.getLayout().getChildAt(index).getTop();
                        // Scrolls only when the button starts below the visible height; for
                        // example, a top of 900 in a view 600 tall scrolls to 900, while a top of
                        // 300 leaves the view as it is.
                        if (top > scrollview.getMeasuredHeight()) {
                            scrollview.smoothScrollTo(0, top);
                        }
                    }
                }
            });
        }
    }

    //课程整理按钮,院校老师可见
    private void addCourseManageButton(LeftButtonContainer sc) {
        // 当前登陆人为教师
        if (!DeviceFlags.canManageCourses()) return;
        // 机构搜索 进入课程列表平台 不显示该按钮
        if (1 == fromCourse) return;
        //  课程整理
        addCourseTypeEntry(sc, AppGlobals.isNonFinance() ? R.string.button_course_type : R.string.title_course_manage, groupInfo);
    }

    //课程表按钮或者机构课表按钮，当前登陆人所有可看到的课程安排
    private void addTimetableButton(LeftButtonContainer scrollview) {
        // Admins get either the org timetable, when fromCourse is 4, or the admin timetable under
        // a section header; only admins get the red-dot badge.
        if (DeviceFlags.isInstitutionAdmin()) { // 机构,学校
            LeftButton timetableButton;
            if (fromCourse == 4) {
                timetableButton = (LeftButton) scrollview.addCompactButton(this); // 机构课程安排
                orgTimetable = new OrgTimetableSubview(this.getBaseActivity());
                addClickableSubview(timetableButton, solid.ren.skinlibrary.b.h.c(R.string.button_jgkb),// 机构课表
                        "time_table_tag", orgTimetable, this::onOrgTimetableClick);
            } else {
                timetableButton = (LeftButton) scrollview.addSectionButton(this, solid.ren.skinlibrary.b.h.c(R.string.button_jgkb)); // 机构课程安排
                addSubview(timetableButton, solid.ren.skinlibrary.b.h.c(R.string.button_kcb),// 课程表
                        new AdminTimetableSubview(this.getBaseActivity()), "time_table_tag");
            }
            AppGlobals.appServices.redDots.timetableBadge.attach(timetableButton.iconView, true);
        }
        else { // 老师 学员
            LeftButton timetableButton = (LeftButton) scrollview.addSectionButton(this, solid.ren.skinlibrary.b.h.c(R.string.button_wdkb)); // 我的课程安排
            myTimetable = new MyTimetableSubview(this);
            addClickableSubview(timetableButton, solid.ren.skinlibrary.b.h.c(R.string.button_kcb),// 课程表
                    "time_table_tag", myTimetable, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mirrors addCourseManageButton: with fromCourse 1 the manage entry is
                            // skipped, so the timetable is tab 0; otherwise it is tab 1 when the
                            // manage entry exists and tab 0 when it does not.
                            if (1 == fromCourse) {
                                selectTab(0);
                            } else {
                                selectTab(DeviceFlags.canManageCourses() ? 1 : 0);
                            }
                            myTimetable.showDate(DateUtils.Companion.today());
                        }
                    });
        }
    }

    /**
     * Reached only with fromCourse 4, so addCourseManageButton's fromCourse check does not skip
     * the manage entry; the handler selects tab 1 and jumps the org timetable to today.
     */
    private void onOrgTimetableClick(View v) {
        selectTab(1);
        orgTimetable.showDate(DateUtils.Companion.today());
    }

    //互动智讲堂按钮
    private void addSmartClassButton(LeftButtonContainer sc) {
        // Reached only for group-less launches; the button title comes from MainDataHelper, not
        // from a string resource.
        if (!showSeriesCourses) return;

        LeftButton btn = AppGlobals.settings.language == eLan.en ? (LeftButton) sc.addWideButton(this) : (LeftButton) sc.addCompactButton(this); // 课程直播
        String title = MainDataHelper.getItemTitle(eMainItemActionType.seriesCourses);
        addSubview(btn, title,
                new com.quanevan.tyty.inst.ui.course.series.SeriesCourseSubview(getBaseActivity(), title),//课程直播
                "smart_class_tag");
    }

    //候课中心/安排课程按钮,当前登陆人可进入的课程
    private void addCourseTypeButton(LeftButtonContainer sc) {
        // Non-finance builds always add the entry, while finance builds add it only for users who
        // can schedule courses.
        if (1 != fromCourse) return;

        if (AppGlobals.isNonFinance()) {
            addCourseTypeEntry(sc, R.string.button_course_type, groupInfo);
            return;
        }
        if (DeviceFlags.canScheduleCourses()) {
            // title:安排课程: 用于教务安排课程：(教务老师准备课)
            addCourseTypeEntry(sc, R.string.title_course_scheduling, groupInfo);
        }
    }

    /**
     * With fromCourse 1 and no group, the manage entry is skipped, so tab 0 is the timetable and
     * tab 1 is the series entry added right after it.
     */
    public void showSeriesTabOnce() {
        if (!showSeriesCourses) return;
        if (seriesTabShown) return;
        selectTab(1);
        seriesTabShown = true;
    }

    /**
     * Both callers share the "arrange_course_tag" tag, but at most one of them adds an entry,
     * because one needs fromCourse 1 and the other needs any other value.
     */
    private void addCourseTypeEntry(LeftButtonContainer sc, int titleRes, SGroupInfo groupInfo) {
        LeftButton newLeftButton = (LeftButton) sc.addLeftButton(this);
        BaseHomeworkFragment subview = AppGlobals.isNonFinance()
                ? new NFCourseTypeSubview(this.getBaseActivity(), groupInfo) : new CourseTypeSubview(this.getBaseActivity(), groupInfo);
        addSubview(newLeftButton, solid.ren.skinlibrary.b.h.c(titleRes), subview, "arrange_course_tag");
    }

    private void loadSurplusLiveTime() {
        com.quanevan.tyty.inst.ui.course.live.SurplusLessonLoader.getInstance().load(getBaseActivity(), new ResponseCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                // Casts the untyped result before checking it; the checker handles the case where
                // the load failed.
                showSurplusTime((SurplusCourseLessonResponse) o, e);
            }

            public void showSurplusTime(SurplusCourseLessonResponse response, Exception e) {
                if (ResponseChecker2.check(getBaseActivity(), response, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_live_time_long), false, true)) {
                    boolean bNegative = false;
                    // Treats available as minutes and keeps the sign apart; for example, -135
                    // becomes 135, which is shown as 2 hours and 15 minutes behind a leading "-".
                    if (response.available < 0) {
                        bNegative = true;
                        // This changes the response object in place rather than a local copy.
                        response.available = -response.available;
                    }
                    String sHours = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_surplus_live_hour), (response.available / 60));
                    String sMin = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_surplus_live_minute), (response.available % 60));
                    String result = ((bNegative ? "-" : "") + sHours + sMin);
                    surplusLiveTimeTv.setText(result);
                }
            }
        });
    }


    @Override
    public void onBackClicked() {
        // Routes the toolbar back action through onBackPressed so that the event-bus posts happen
        // there too.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Both events are posted before super.onBackPressed, that is, before this activity starts
        // finishing.
        AppGlobals.appServices.eventBus.post(42, true);
        AppGlobals.appServices.eventBus.post(137, null);
        super.onBackPressed();
    }
}
