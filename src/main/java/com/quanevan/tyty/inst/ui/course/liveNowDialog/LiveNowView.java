/*
 * The screen side of the live-now form: the presenter pushes the title, the type and the picked
 * names here and reads back the typed title and lesson count. It also asks the screen to open
 * class and student pickers, whose results come back through the given callbacks.
 */
package com.quanevan.tyty.inst.ui.course.liveNowDialog;

import com.quanevan.common.UI.activity.ActivityResultHelper;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameterBase;

public interface LiveNowView {
    void setMissClassVisible(boolean isMissClassCourse);

    /**
     * selectedClass is null when the user changed the type, and set when a preset class fixed it.
     */
    void onCourseTypeChanged(LiveNowDialogPresenter.eCourseType courseType, SGroupInfo selectedClass);

    void showGroupList(SCourseArgu argu, ActivityResultHelper.ActivityResultCallback callback);

    void showClassSelector(eLectureType type, boolean canBatchSelect, ActivityResultHelper.ActivityResultCallback callback);

    void setSelectedStudents(String names, int size);

    void setCourseTitle(String courseTitle);

    String getCourseTitle();

    String getLessonCount();

    void onLectureCreated(SLecture lecture);

    void showStudentSelector(SelectUserParameterBase.eSelectorType selectorType, String groupName, String groupId,
                             eLectureType classType, int dailyServerCount, boolean canBatchSelect, ActivityResultHelper.ActivityResultCallback callback);
}
