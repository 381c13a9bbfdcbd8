/*
 * Builds the portrait screen for creating an instant live course. Almost all of the logic sits in
 * LiveNowDialogPresenter and runs through the LiveNowView callbacks. start packs the course name,
 * the course kind flag and a selected class into the intent. onCreate turns those into presenter
 * params, builds the views and starts the presenter on the whole-school type. The user picks a
 * course type from a bottom sheet, chooses students or a class, sets a lesson count and confirms.
 * The presenter then creates the course, and onLectureCreated hands off to the lecture selector
 * and closes this screen. A separate request fills in the remaining live time.
 */
package com.quanevan.tyty.qpinst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHelper;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.commonqp.customview.CommonHintDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFSelectMyClassActivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivityPort;
import com.quanevan.tyty.inst.ui.course.SelectGroupScheduleCourse;
import com.quanevan.tyty.inst.ui.course.liveNowDialog.LiveNowDialogPresenter;
import com.quanevan.tyty.inst.ui.course.liveNowDialog.LiveNowView;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.live.lecture.LectureSelector;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameterBase;
import com.quanevan.tyty.qpinst.ui.group.CommonBottomSheetDialogFragment;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserParameterQP;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class LiveNowActivity_V extends ViewBaseActivityPort implements LiveNowView {

    private TextView stuNamesTv;//生源名称
    private TextView courseTypeTv;//课程类型名称
    private ColorFiltImageView editStuIv;//编辑生源按钮
    private EditText lessonNumEdit;//课时次数
    private ColorFiltImageView addLessonBtn;//加课程次数按钮
    private ColorFiltImageView delLessonBtn;//减课程次数按钮
    private Button confirmBtn;
    /**
     * Filled once in onCreate with three entries, whole school, class and one-to-many, and passed
     * in that order to the type bottom sheet.
     */
    public List<CommonBottomSheetDialogFragment.ItemData> typeItems = new ArrayList<>(4);
    private AutoLinearLayout missClassLayout;
    private EditText courseTitleEdit;
    private TextView surplusTimeTv;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The extra keys written here must match the ones onCreate reads; the class is read back with
     * getSerializableExtra.
     */
    public static void start(Activity ctx, String courseName, SGroupInfo selectedClass, boolean isNFCourse) {
        Intent i = new Intent(ctx, LiveNowActivity_V.class);
        i.putExtra("courseName", courseName);
        i.putExtra("nfCourse", isNFCourse);
        i.putExtra("selectedClass", selectedClass);
        ctx.startActivity(i);
    }

    /**
     * Factory used by createPresenter, so a subclass can return a different
     * LiveNowDialogPresenter.
     */
    protected LiveNowDialogPresenter newPresenter() {
        return new LiveNowDialogPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_now_port);

        // A missing nfCourse extra defaults to false and a missing selectedClass to null.
        String courseName = getIntent().getStringExtra("courseName");
        boolean isNFCourse = getIntent().getBooleanExtra("nfCourse", false);
        LiveNowDialogPresenter.Params arg = new LiveNowDialogPresenter.Params();
        arg.courseName = courseName;
        arg.nfCourse = isNFCourse;
        arg.selectedClass = (SGroupInfo) getIntent().getSerializableExtra("selectedClass");
        ((LiveNowDialogPresenter) presenter).setParams(arg);

        // Params are set before the views are built and before the presenter starts, so the
        // presenter's view callbacks find both in place.
        initViews();
        ((LiveNowDialogPresenter) presenter).start();

        ((LiveNowDialogPresenter) presenter).setCourseType(LiveNowDialogPresenter.eCourseType.school);

        // These three labels and action types must line up with the cases in handleItemAction and
        // showCourseType.
        typeItems.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.button_live_school), CommonBottomSheetDialogFragment.eItemActionType.school));
        typeItems.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.button_live_class), CommonBottomSheetDialogFragment.eItemActionType.sClass));
        typeItems.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.description_online_one_to_many), CommonBottomSheetDialogFragment.eItemActionType.one2many));


        // Runs independently of the presenter; the remaining-time text updates whenever the
        // response arrives.
        loadSurplusTime();
    }

    private void initViews() {
        courseTitleEdit = findView(R.id.live_now_create_course_title);
        stuNamesTv = findView(R.id.live_now_stu_names_tv);
        editStuIv = findView(R.id.live_now_edit_stu_iv);
        courseTypeTv = findView(R.id.live_now_type);
        surplusTimeTv = findView(R.id.surplus_live_time_long_tv);
        lessonNumEdit = findView(R.id.live_now_course_lesson_number);
        lessonNumEdit.setFilters(InputFilterUtils.getFilters(this));
        showCourseType(LiveNowDialogPresenter.eCourseType.school);
        courseTypeTv.setOnClickListener(this::onTypeClick);
        // The edit icon is hidden for principals, sub-admins and the QP build, the same condition
        // under which the students row starts as whole school.
        editStuIv.setVisibility(!AppGlobals.session.isPrincipal() && !AppGlobals.session.isSubAdmin() && !AppGlobals.isQpVersion() ? View.VISIBLE : View.GONE);
        if (AppGlobals.session.isPrincipal() || AppGlobals.session.isSubAdmin() || AppGlobals.isQpVersion() ){
            //校长创建的直播课默认针对全校，其他机构成员只能向指定的班级直播
            stuNamesTv.setText(h.c(R.string.description_all_school));
            stuNamesTv.setTextColor(h.a(R.color.ls_color_black));
        }else {
            stuNamesTv.setText(h.c(R.string.message_tst_pls_select_class));
            stuNamesTv.setTextColor(h.a(R.color.ls_color_light));
        }
        addLessonBtn = findView(R.id.add_lesson_num_btn);
        delLessonBtn = findView(R.id.del_lesson_num_btn);

        addLessonBtn.setOnClickListener(this::onLessonPlus);
        delLessonBtn.setOnClickListener(this::onLessonMinus);
        stuNamesTv.setOnClickListener(this::onStudentsClick);
        editStuIv.setOnClickListener(this::onStudentsEdit);

        findView(R.id.live_now_create_course_type_help).setOnClickListener(this::showCourseTypeHelp);
        findView(R.id.live_now_create_course_lesson_help).setOnClickListener(this::showLessonHelp);

        confirmBtn = findView(R.id.btn_live_now);
        confirmBtn.setOnClickListener(this::onConfirm);

        missClassLayout = findView(R.id.miss_class_layout);

        setBackButton(R.id.back_iv);
    }

    private void onTypeClick(View view) {
        showTypeDialog();
    }

    /**
     * Text that is not an optional minus sign followed by digits counts as 0, so "" becomes 1 and
     * "3" becomes 4.
     */
    private void onLessonPlus(View view) {
        String numText = lessonNumEdit.getText().toString().trim();
        int num = numText.matches("-?\\d+") ? Integer.parseInt(numText) : 0;
        num++;
        lessonNumEdit.setText(String.valueOf(num));
    }

    /**
     * Same parsing as the plus button, but the result is floored at -1: "0" gives -1, "-1" stays
     * -1 and "abc" gives -1.
     */
    private void onLessonMinus(View view) {
        String numText = lessonNumEdit.getText().toString().trim();
        int num = numText.matches("-?\\d+") ? Integer.parseInt(numText) : 0;
        num--;
        if (num < -1) num = -1;
        lessonNumEdit.setText(String.valueOf(num));
    }

    /**
     * The row and the edit icon both defer student selection to the presenter.
     */
    private void onStudentsClick(View view) {
        ((LiveNowDialogPresenter) presenter).selectStudents(getActivity());
    }

    private void onStudentsEdit(View view) {
        ((LiveNowDialogPresenter) presenter).selectStudents(getActivity());
    }

    /**
     * The help text is filled with the institution's live student upper limit.
     */
    private void showCourseTypeHelp(View view) {
        CommonHintDialog commonHintDialog = new CommonHintDialog(getActivity());
        commonHintDialog.title(h.c(R.string.title_t_shi))
                .message(String.format(h.c(R.string.message_dig_online_course_type_help_note_enq_s), AppGlobals.session.inst.liveStudentUpperLimit))
                .messageGravity(Gravity.LEFT)
                .positiveButton(h.c(R.string.button_q_ding), v -> dismissHelpDialog(commonHintDialog, v));
        commonHintDialog.show();
    }

    private static void dismissHelpDialog(CommonHintDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The confirm button runs doNothing, so pressing it only closes the hint.
     */
    private void showLessonHelp(View view) {
        CommonHintDialog.showHint(getActivity(), h.c(R.string.title_t_shi), h.c(R.string.message_dig_course_lesson_desc),
                h.c(R.string.button_q_ding), LiveNowActivity_V::doNothing, Gravity.LEFT, -1);
    }

    private void onConfirm(View view) {
        ((LiveNowDialogPresenter) presenter).createLiveCourse();
    }

    /**
     * Reuses the sheet already registered under its class-name tag and refreshes its items; only a
     * newly built sheet gets the click listener. isAdded stops the same fragment being shown
     * twice.
     */
    public void showTypeDialog() {
        CommonBottomSheetDialogFragment dialogFragment = (CommonBottomSheetDialogFragment) getSupportFragmentManager().findFragmentByTag(CommonBottomSheetDialogFragment.class.getName());
        if (dialogFragment == null) {
            dialogFragment = new CommonBottomSheetDialogFragment(this, typeItems);
            dialogFragment.setOnItemClickListener(this::handleItemAction);
        } else {
            dialogFragment.setItems(typeItems);
        }

        if (!dialogFragment.isAdded()) {
            dialogFragment.show(getSupportFragmentManager(), CommonBottomSheetDialogFragment.class.getName());
        }
    }


    /**
     * Maps each sheet action to the matching presenter course type; the presenter then reports
     * back through onCourseTypeChanged.
     */
    private void handleItemAction(CommonBottomSheetDialogFragment.eItemActionType actionType) {
        switch (actionType) {
            case one2many:
                ((LiveNowDialogPresenter) presenter).changeCourseType(LiveNowDialogPresenter.eCourseType.one2many);
                break;
            case school:
                ((LiveNowDialogPresenter) presenter).changeCourseType(LiveNowDialogPresenter.eCourseType.school);
                break;
            case sClass:
                ((LiveNowDialogPresenter) presenter).changeCourseType(LiveNowDialogPresenter.eCourseType.sClass);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setMissClassVisible(boolean isMissClassCourse) {
        missClassLayout.setVisibility(isMissClassCourse ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCourseTypeChanged(LiveNowDialogPresenter.eCourseType courseType, SGroupInfo selectedClass) {
        // Whole school needs no student choice, so the edit icon shows for every other type.
        editStuIv.setVisibility(courseType == LiveNowDialogPresenter.eCourseType.school ? View.GONE : View.VISIBLE);

        if (courseType == LiveNowDialogPresenter.eCourseType.one2one) {
            // With no selected class the row falls back to a placeholder; only one-to-one asks for
            // students, and the other types ask for a class.
            stuNamesTv.setText(selectedClass != null ? selectedClass.title : h.c(courseType == LiveNowDialogPresenter.eCourseType.school ? R.string.description_all_school : R.string.description_select_stus));
        } else {
            stuNamesTv.setText(selectedClass != null ? selectedClass.title : h.c(courseType == LiveNowDialogPresenter.eCourseType.school ? R.string.description_all_school : R.string.message_tst_pls_select_class));
        }
        // Black marks a settled audience (whole school or a chosen class); otherwise the light
        // colour marks the placeholder.
        stuNamesTv.setTextColor(h.a((courseType == LiveNowDialogPresenter.eCourseType.school || selectedClass != null) ? R.color.ls_color_black : R.color.ls_color_light));
        showCourseType(courseType);

    }

    /**
     * Types without a case here, such as one2one, leave the previous label in place.
     */
    private void showCourseType(LiveNowDialogPresenter.eCourseType courseType) {
        switch (courseType) {
            case school:
                courseTypeTv.setText(h.c(R.string.button_live_school));
                break;
            case sClass:
                courseTypeTv.setText(h.c(R.string.button_live_class));
                break;
            case one2many:
                courseTypeTv.setText(h.c(R.string.description_online_one_to_many));
                break;
        }
    }

    @Override
    public void showGroupList(SCourseArgu argu, ActivityResultHelper.ActivityResultCallback callback) {
        GroupListActivityNew.start(getActivity(), argu, callback);
    }

    @Override
    public void showClassSelector(eLectureType type, boolean canBatchSelect, ActivityResultHelper.ActivityResultCallback callback) {
        Intent i = new Intent(getActivity(), NFSelectMyClassActivity.class);
        // The selector gets a listener creator built from the lecture type and 1; its result comes
        // back through the presenter's callback.
        i.putExtra("kActivityLisstenerCreator", SelectGroupScheduleCourse.createListenerCreator(type, 1));
        i.putExtra("kCanBatchSelect", canBatchSelect);
        getActivity().startForResult(i, callback);
    }

    @Override
    public void setSelectedStudents(String selectedStudent, int size) {
        stuNamesTv.setText(selectedStudent);
        // Black when at least one student is chosen, light when none is.
        h.b(stuNamesTv, size > 0 ? R.color.ls_color_black : R.color.ls_color_light);

    }

    @Override
    public void setCourseTitle(String courseTitle) {
        courseTitleEdit.setText(courseTitle);
    }

    @Override
    public String getCourseTitle() {
        return courseTitleEdit.getText().toString();
    }

    @Override
    public String getLessonCount() {
        // Returned as raw text; any parsing or range check is left to the caller.
        return lessonNumEdit.getText().toString();
    }

    /**
     * Closes this screen whatever result the lecture selector returns.
     */
    private void onSelectedFinish(int resCode, Intent intent) {
        finish();
    }

    @Override
    public void onLectureCreated(SLecture sLecture) {
        LectureSelector.start(getActivity(), sLecture, this::onSelectedFinish);
    }

    @Override
    public void showStudentSelector(SelectUserParameterBase.eSelectorType selectorType, String groupName, String groupId,
                  eLectureType classType, int dailyServerCount, boolean canBatchSelect, ActivityResultHelper.ActivityResultCallback callback) {
        // Packs the group, lecture type, daily server count and batch flag into a QP selector
        // parameter before opening the in-group user picker.
        SelectUserParameterQP selectUserParameter = new SelectUserParameterQP(selectorType);
        selectUserParameter.setLiveNowCourseParam(groupName, groupId, classType, dailyServerCount, canBatchSelect);
        SelectUserInGroupActivityPort.start(getActivity(), h.c(R.string.title_xzxy), "0", null, selectUserParameter, callback);
    }

    private static void doNothing(View v) {

    }

    /**
     * Fetches the remaining live time asynchronously and hands both the response and any error to
     * showSurplusTime.
     */
    private void loadSurplusTime() {
        WorkcellApi.liveService.getSurplusCourseLesson((SurplusCourseLessonResponse response, Exception exception) -> showSurplusTime(response, exception));
    }

    private void showSurplusTime(SurplusCourseLessonResponse response, Exception exception) {
        if (ResponseChecker2.check(getActivity(), response, exception, h.c( R.string.message_tst_get_live_time_long), false, true)) {
            // A negative balance is turned positive in the response object itself, and a minus
            // sign is added to the text instead, so the hour and minute maths sees the magnitude.
            boolean isNagative=false;
            if (response.available<0){
                 isNagative=true;
                 response.available=-response.available;
            }
            // The balance is split as minutes, e.g. -135 gives the sign, 2 hours and 15 minutes.
            int hours = response.available / 60;
            int minutes = response.available % 60;
            // Span offsets are counted from the prefix text plus the optional sign; the green
            // spans cover the digits of the hours and minutes. They line up with the numbers when
            // each formatted part begins with its number, e.g. "2" right after the prefix.
            int startTag = (h.c(R.string.description_ls_live_charge_help_no) + (isNagative?"-":"")).length();
            String textHour = String.format(h.c(R.string.description_surplus_live_hour), hours);
            String textMinute = String.format(h.c(R.string.description_surplus_live_minute), minutes);
            String liveTime = h.c(R.string.description_ls_live_charge_help_no) + (isNagative?"-":"") + textHour + textMinute + h.c(R.string.message_live_tip);
            int minuteTagStart = (h.c(R.string.description_ls_live_charge_help_no) + (isNagative?"-":"")+ textHour).length();
            SpannableString spannableString = new SpannableString(liveTime);
            // The same green span type is applied once for the hour digits and once for the minute
            // digits, each limited to that number's digit count.
            spannableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.ls_new_color_green)), startTag, (startTag + String.valueOf(hours).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.ls_new_color_green)), minuteTagStart, minuteTagStart + String.valueOf(minutes).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            surplusTimeTv.setText(spannableString);
        }
    }
}
