/*
 * Drives a live-now form through its LiveNowView: start fills the title and the miss-class
 * visibility from Params, and setCourseType sets the first type. selectStudents opens a picker for
 * the current type, and its result fills groupIds or studentIds. createLiveCourse then sends a
 * lecture built from the title, the type, those ids and the lesson count. Changing to a different
 * type clears both id lists, so picks never carry over between types.
 */
package com.quanevan.tyty.inst.ui.course.liveNowDialog;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.group.GroupList;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameterBase;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The live-now form: the course type, the classes or students it is for, and the lecture created
 * on the server. The whole school needs no pick; only its owner and managers go live to it
 * without one.
 */
public class LiveNowDialogPresenter extends BasePresenter<LiveNowView> {

    /**
     * Each constant's name() is sent as the lecture's course type, so renaming one changes what
     * the server receives.
     */
    public enum eCourseType {
        school, sClass, one2many, one2one
    }

    public static class Params {
        public String courseName;
        public boolean nfCourse;
        public SGroupInfo selectedClass;
    }

    /**
     * setParams must come before start and setCourseType, which read it; the default has no name,
     * no class and nfCourse false.
     */
    private Params params = new Params();
    private eCourseType courseType = eCourseType.school;
    /**
     * These are the ids sent with the lecture; the lists themselves are assigned to it.
     */
    private final List<String> groupIds = new ArrayList<>();
    private final List<String> studentIds = new ArrayList<>();

    public void setParams(Params params) {
        this.params = params;
    }

    public void start() {
        if (params.courseName != null) {
            getView().setCourseTitle(params.courseName);
        }
        getView().setMissClassVisible(params.nfCourse);
    }

    /** The first type; a class handed to the form makes it a class live course of that class. */
    public void setCourseType(eCourseType type) {
        courseType = type;
        // A preset class overrides the given type, is added to groupIds and is passed to the view;
        // each such call appends its id again.
        if (params.selectedClass != null) {
            courseType = eCourseType.sClass;
            groupIds.add(params.selectedClass.id);
            getView().onCourseTypeChanged(courseType, params.selectedClass);
        }
    }

    public void changeCourseType(eCourseType type) {
        // For the same type nothing is cleared, so the existing picks stay.
        if (type == courseType) {
            return;
        }
        courseType = type;
        groupIds.clear();
        studentIds.clear();
        getView().onCourseTypeChanged(type, null);
    }

    private boolean picksForWholeSchool() {
        // True for the principal or a sub-admin, or when isQpVersion holds; these users go live to
        // the whole school without a pick.
        return AppGlobals.session.isPrincipal() || AppGlobals.session.isSubAdmin() || AppGlobals.isQpVersion();
    }

    public void selectStudents(BaseActivity activity) {
        switch (courseType) {
            case school:
                // Other users must pick classes, several at once, for a school course.
                if (!picksForWholeSchool()) {
                    getView().showGroupList(argu(true), this::onClassesPicked);
                }
                break;
            case sClass:
                getView().showClassSelector(eLectureType.online, true, this::onClassesPicked);
                break;
            // one2many and one2one first pick one class without batch selection, then pick
            // students in it.
            default:
                getView().showGroupList(argu(false), this::onClassForStudentsPicked);
                break;
        }
    }

    private static SCourseArgu argu(boolean canBatchSelect) {
        SCourseArgu argu = new SCourseArgu();
        argu.lectureType = eLectureType.online;
        argu.canBatchSelect = canBatchSelect;
        return argu;
    }

    /** The students of a one-to-many course are picked in one class. */
    private void onClassForStudentsPicked(int resultCode, Intent data) {
        // Only the first picked class is used; a cancelled or empty result opens nothing.
        GroupList picked = resultCode == Activity.RESULT_OK && data != null ? (GroupList) data.getSerializableExtra(GroupList.class.getName()) : null;
        if (picked != null && !picked.groupInfoList.isEmpty()) {
            SGroupInfo group = picked.groupInfoList.get(0);
            getView().showStudentSelector(SelectUserParameterBase.eSelectorType.eLiveNowCourse, group.title, group.id,
                    eLectureType.online, AppGlobals.session.inst.liveStudentUpperLimit, true, this::onStudentsPicked);
        }
    }

    private void onClassesPicked(int resultCode, Intent data) {
        GroupList picked = resultCode == Activity.RESULT_OK && data != null ? (GroupList) data.getSerializableExtra(GroupList.class.getName()) : null;
        // A cancelled or empty pick keeps the earlier selection.
        if (picked == null || picked.groupInfoList.isEmpty()) {
            return;
        }
        groupIds.clear();
        List<String> titles = new ArrayList<>();
        for (SGroupInfo group : picked.groupInfoList) {
            groupIds.add(group.id);
            titles.add(group.title);
        }
        // Example: picking classes titled A and B sets groupIds to their two ids and shows "A,B"
        // with size 2.
        getView().setSelectedStudents(String.join(",", titles), titles.size());
    }

    private void onStudentsPicked(int resultCode, Intent data) {
        UserGroupList picked = resultCode == Activity.RESULT_OK && data != null ? (UserGroupList) data.getSerializableExtra(UserGroupList.class.getName()) : null;
        if (picked == null || picked.users.isEmpty()) {
            return;
        }
        // Students replace any earlier pick; groupIds is left as it is.
        studentIds.clear();
        List<String> names = new ArrayList<>();
        for (SUser user : picked.users) {
            studentIds.add(user.userId);
            names.add(user.getShowName());
        }
        getView().setSelectedStudents(String.join(",", names), names.size());
    }

    public void createLiveCourse() {
        SLecture lecture = new SLecture();
        lecture.title = getView().getCourseTitle().trim();
        lecture.courseType = courseType.name();
        lecture.lectureType = eLectureType.online;
        lecture.groupIds = groupIds;
        lecture.studentIds = studentIds;
        try {
            // Example: a blank count or "two" fails to parse and falls back to 1, while " 5 "
            // trims to 5.
            lecture.lessonCount = Integer.parseInt(getView().getLessonCount().trim());
        } catch (NumberFormatException e) {
            lecture.lessonCount = 1;
        }
        WorkcellApi.liveService.createLiveLecture(lecture, (response, e) -> {
            // The view may be gone when the response arrives, and then the result is dropped.
            if (getView() != null && ResponseChecker.check(getView(), response, e, h.c(R.string.message_tst_create_live))) {
                getView().onLectureCreated(response.lecture);
            }
        });
    }
}
