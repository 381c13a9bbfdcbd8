/*
 * Checks the portrait go-live screen against the test server. Its target label, lesson count,
 * remaining minutes and live type are driven by taps, and the pickers it starts are run by hand.
 * Each picker is built from the intent the live screen started, and its result is handed back with
 * receiveResult, so the whole chain runs without a real activity stack. The first test follows a
 * course into a class live and runs until the remaining minutes are too few. The second shows that
 * the lesson counter counts from zero when its field is empty. The third shows that one-to-many
 * needs a class and then students, while a school-wide live opens no picker.
 */
package com.quanevan.tyty.qpinst.activity;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static com.quanevan.tyty.inst.ui.course.CourseActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFSelectMyClassActivity;
import com.quanevan.tyty.inst.ui.course.CourseDetailNewActivity;
import com.quanevan.tyty.inst.ui.live.lecture.LectureSelector;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveNowActivity_VTest extends ServerTest {

    /** Taps the row of a picker's list that shows the text. */
    private static void pick(Activity picker, String text) {
        // find must return a view inside a list row; a null result throws at the loop test.
        View row = find(picker.getWindow().getDecorView(), text);
        // The loop climbs to the list's direct child, because getPositionForView only knows row
        // views and not the text views nested inside them.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the activity to start one of that type for a result. */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<?> type) {
        // A one-element array lets the lambda hand the match back, since captured locals must be
        // effectively final.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // The loop drains the for-result queue on each poll, and intents of other types are
            // dropped, so a later call cannot find them again.
            for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void aTeacherGoesLiveFromACourseForAPickedClassUntilNoMinutesAreLeft() {
        AppTestSupport.startLoggedIn(server, "13800000001");
        // The session's institution is loaded asynchronously, and the screens built below read it,
        // so they wait for it first.
        waitFor(() -> AppGlobals.session.inst != null);
        CourseDetailNewActivity detail = Robolectric.buildActivity(CourseDetailNewActivity.class,
                new Intent().putExtra("courseId", "c1")).setup().get();
        waitFor(() -> text(detail, R.id.course_detail_title).equals("钢琴基础"));
        detail.findViewById(R.id.course_detail_live).performClick();
        LiveNowActivity_V live = AppTestSupport.next(detail);
        assertEquals("钢琴基础", text(live, R.id.live_now_create_course_title));
        assertEquals("全校", text(live, R.id.live_now_stu_names_tv));
        // The remaining time starts at 1 hour 35 minutes, which is 95 minutes, and the checks
        // further down compare against this.
        waitFor(() -> text(live, R.id.surplus_live_time_long_tv).contains("1小时35分钟"));

        live.findViewById(R.id.live_now_create_course_type_help).performClick();
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "全校直播：全校学员都可进入；班级直播：所选班级的学员可进入；一对多：所选学员可进入。每节直播课最多50名学员。") != null);
        ShadowDialog.getLatestDialog().dismiss();

        live.findViewById(R.id.live_now_type).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "班级直播").performClick();
        // Switching away from the school-wide default resets the target label to the class prompt.
        assertEquals("班级直播", text(live, R.id.live_now_type));
        assertEquals("请选择班级", text(live, R.id.live_now_stu_names_tv));

        live.findViewById(R.id.live_now_stu_names_tv).performClick();
        ShadowActivity.IntentForResult picking = startedForResult(live, NFSelectMyClassActivity.class);
        // The picker is built from the intent the live screen started, so it sees the same extras.
        NFSelectMyClassActivity picker = Robolectric.buildActivity(NFSelectMyClassActivity.class, picking.intent).setup().get();
        waitFor(() -> find(picker.getWindow().getDecorView(), "钢琴一班") != null);
        pick(picker, "钢琴一班");
        find(picker.getWindow().getDecorView(), "确定").performClick();
        // Results are not passed between separately built activities, so the picker's result code
        // and intent are handed back to the live screen by hand.
        shadowOf(live).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("钢琴一班", text(live, R.id.live_now_stu_names_tv));

        live.findViewById(R.id.add_lesson_num_btn).performClick();
        live.findViewById(R.id.add_lesson_num_btn).performClick();
        // Two taps take the count from its default of 1 to 3.
        assertEquals("3", text(live, R.id.live_now_course_lesson_number));
        live.findViewById(R.id.btn_live_now).performClick();
        Intent selector = startedForResult(live, LectureSelector.class).intent;
        SLecture lecture = (SLecture) selector.getSerializableExtra("lecture");
        assertEquals("钢琴基础", lecture.title);
        // The lecture sent to the selector carries the course title and 135 minutes for the three
        // lessons, more than the 95 minutes shown as left.
        assertEquals(135, lecture.minutes);

        live.findViewById(R.id.btn_live_now).performClick();
        // A second start is refused with the toast about too little live time.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("直播时长不足"));

        // A fresh screen reloads the remaining time from the server, and it has dropped from 1
        // hour 35 minutes to 40 minutes.
        LiveNowActivity_V again = Robolectric.buildActivity(LiveNowActivity_V.class).setup().get();
        waitFor(() -> text(again, R.id.surplus_live_time_long_tv).length() > 0);
        assertEquals("直播充值指南-0小时40分钟（直播按分钟扣除）", text(again, R.id.surplus_live_time_long_tv));
    }

    @Test
    public void aClearedLessonCountCountsFromNothing() {
        AppTestSupport.startLoggedIn(server, "13800000001");
        waitFor(() -> AppGlobals.session.inst != null);
        LiveNowActivity_V live = Robolectric.buildActivity(LiveNowActivity_V.class).setup().get();
        EditText count = live.findViewById(R.id.live_now_course_lesson_number);
        // An empty field counts as zero in both directions: adding gives 1, and deleting gives -1,
        // since the counter does not stop at zero.
        count.setText("");
        live.findViewById(R.id.add_lesson_num_btn).performClick();
        assertEquals("1", text(live, R.id.live_now_course_lesson_number));
        count.setText("");
        live.findViewById(R.id.del_lesson_num_btn).performClick();
        assertEquals("-1", text(live, R.id.live_now_course_lesson_number));
    }

    @Test
    public void oneToManyPicksStudentsOfOneClassAndASchoolLiveNeedsNoPick() {
        AppTestSupport.startLoggedIn(server, "13800000001");
        waitFor(() -> AppGlobals.session.inst != null);
        LiveNowActivity_V live = Robolectric.buildActivity(LiveNowActivity_V.class).setup().get();
        // Each pass removes one entry from the for-result queue in the condition and one from the
        // plain started queue in the body. This clears whatever setup started, so the null check
        // below sees only what the tap started.
        while (shadowOf(live).getNextStartedActivityForResult() != null) {
            shadowOf(live).getNextStartedActivity();
        }
        live.findViewById(R.id.live_now_stu_names_tv).performClick();
        // In the default school-wide mode, tapping the target label starts no picker.
        assertEquals(null, shadowOf(live).getNextStartedActivityForResult());

        live.findViewById(R.id.live_now_type).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一对多").performClick();
        assertEquals("请选择班级", text(live, R.id.live_now_stu_names_tv));
        live.findViewById(R.id.live_now_stu_names_tv).performClick();
        ShadowActivity.IntentForResult classPick = startedForResult(live, GroupListActivityNewPort.class);
        GroupListActivityNewPort classes = Robolectric.buildActivity(GroupListActivityNewPort.class, classPick.intent).setup().get();
        waitFor(() -> find(classes.getWindow().getDecorView(), "钢琴一班") != null);
        pick(classes, "钢琴一班");
        shadowOf(live).receiveResult(classPick.intent, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());

        // After the class result arrives, the live screen opens the student picker for that class
        // by itself.
        ShadowActivity.IntentForResult studentPick = startedForResult(live, SelectUserInGroupActivityPort.class);
        SelectUserInGroupActivityPort students = Robolectric.buildActivity(SelectUserInGroupActivityPort.class, studentPick.intent).setup().get();
        waitFor(() -> find(students.getWindow().getDecorView(), "小刚") != null);
        pick(students, "小明");
        pick(students, "小刚");
        find(students.getWindow().getDecorView(), "确定").performClick();
        shadowOf(live).receiveResult(studentPick.intent, shadowOf(students).getResultCode(), shadowOf(students).getResultIntent());
        // The picked students are joined with a comma, in the order asserted here.
        assertEquals("小明,小刚", text(live, R.id.live_now_stu_names_tv));
    }
}
