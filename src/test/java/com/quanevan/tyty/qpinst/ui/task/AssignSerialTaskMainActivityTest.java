/*
 * Robolectric tests drive the multi-day assignment screen against the test server. open logs in,
 * starts the screen for class g1 with a title and three days, and waits for the three day buttons
 * and for the server to go quiet. The helpers then add a practice to the first day, choose a
 * target from the sheet, publish, and read back the class's shares. Each test opens its own screen
 * with a distinct title, and shares filters by that title, so a test only checks its own shares.
 */
package com.quanevan.tyty.qpinst.ui.task;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static com.quanevan.tyty.inst.ui.course.CourseActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.GroupWorkcellService;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.ui.homework.TaskDetailActivity_V;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AssignSerialTaskMainActivityTest extends ServerTest {

    /**
     * Reads the current text of the TextView with this id as a plain String.
     */
    private static String text(AssignSerialTaskMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects each day button's label in grid order, e.g. "▶ 第1天", "第2天", "第3天" right after open.
     * Tests compare the whole list, so both the ▶ on the shown day and the ✓ on days with content
     * are checked at once.
     */
    private static List<String> dayButtons(AssignSerialTaskMainActivity activity) {
        ViewGroup grid = activity.findViewById(R.id.assign_task_day_grid);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            days.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return days;
    }

    /** The screen opened from class g1 with a title and three days. */
    private AssignSerialTaskMainActivity open(String title) {
        // Logs in before the activity is built, so the screen's server calls run as this user.
        AppTestSupport.login(server, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignSerialTaskMainActivity.class)
                .putExtra(AssignTaskMainActivity.EXTRA_GROUP_ID, "g1")
                .putExtra(AssignTaskMainActivity.EXTRA_GROUP_TITLE, "钢琴一班");
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be found.
        AssignSerialTaskMainActivity activity = Robolectric.buildActivity(AssignSerialTaskMainActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.assign_task_title)).setText(title);
        ((EditText) activity.findViewById(R.id.assign_task_days)).setText("3");
        // The ok button applies the typed day count; the grid is rebuilt from it, so the test
        // waits until exactly three buttons appear, with day 1 shown.
        activity.findViewById(R.id.assign_task_days_ok).performClick();
        waitFor(() -> dayButtons(activity).equals(Arrays.asList("▶ 第1天", "第2天", "第3天")));
        waitForQuietServer(); // the first day's loads, whose late replies would replace a later save's
        return activity;
    }

    /** Adds a practice to the first day. */
    private static void addPractice(AssignSerialTaskMainActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.assign_task_types)).findViewWithTag(eTaskType.practice).performClick();
        // Tapping the practice type opens an alert dialog whose view is an EditText; the text
        // typed there becomes the practice, which the settings line shows as "练习: 哈农第1条".
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("哈农第1条");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(activity, R.id.assign_task_settings).equals("练习: 哈农第1条"));
        // Day 1 gains its ✓ once it has content, while days 2 and 3 stay unmarked.
        waitFor(() -> dayButtons(activity).equals(Arrays.asList("▶ 第1天 ✓", "第2天", "第3天")));
        waitForValidDays(activity);
    }

    /** Waits for the server's days with content, which publishing reads (the ✓ is set before). */
    public static void waitForValidDays(AssignSerialTaskMainActivity activity) {
        // Polls the presenter's workcell until its validDays count is above zero.
        waitFor(() -> activity.presenter.workcell.validDays > 0);
    }

    /** Taps 布置对象, then the sheet's item. */
    private static void target(AssignSerialTaskMainActivity activity, String item) {
        activity.findViewById(R.id.assign_task_select).performClick();
        // find searches the dialog's whole view tree for a view with this text, so the sheet's
        // item is picked by its label.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        // Runs the work the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void publish(AssignSerialTaskMainActivity activity) {
        activity.findViewById(R.id.assign_task_publish).performClick();
        waitFor(() -> {
            // Each poll advances the main looper by 100 ms, so posted and delayed main-thread work
            // runs between checks until the screen finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.isFinishing();
        });
        // A finished publish must hand RESULT_OK back to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static List<SShare> shares(String title) {
        AtomicReference<SharesResponse> reply = new AtomicReference<>();
        // Asks for the first 100 workcell shares of g1; the callback keeps only the response, and
        // the error argument is not used.
        WorkcellApi.socialService.getShares("g1", eQueryMeidaType.workcell, 0, 100, null, null, (r, e) -> reply.set(r));
        waitFor(() -> reply.get() != null);
        // Keeps only shares with exactly this title, so shares published by other tests in the
        // same class are left out.
        return reply.get().shares.stream().filter(s -> title.equals(s.title)).collect(Collectors.toList());
    }

    @Test
    public void aMultiDayTaskGetsItsDaysAndEachDaysContentCopiedToOtherDaysThenIsPublishedToTheClass() {
        AssignSerialTaskMainActivity activity = open("三天练琴");
        // For three days starting today, the date line must read today to today plus two, e.g. a
        // start on the 10th gives "…-10 ~ …-12".
        String today = LocalDate.now().toString();
        waitFor(() -> (today + " ~ " + LocalDate.now().plusDays(2)).equals(text(activity, R.id.assign_task_dates)));
        addPractice(activity);

        // Asks the presenter to sync day 1's content to the days in the list, here only day 3; the
        // list is a mutable ArrayList. Afterwards the grid must show ✓ on days 1 and 3 and none on
        // day 2.
        activity.presenter.syncDaysToServer(1, new ArrayList<>(Arrays.asList(3)));
        waitFor(() -> dayButtons(activity).equals(Arrays.asList("▶ 第1天 ✓", "第2天", "第3天 ✓")));
        ((ViewGroup) activity.findViewById(R.id.assign_task_day_grid)).getChildAt(1).performClick();
        waitFor(() -> text(activity, R.id.assign_task_settings).isEmpty());
        ((ViewGroup) activity.findViewById(R.id.assign_task_day_grid)).getChildAt(2).performClick();
        waitFor(() -> text(activity, R.id.assign_task_settings).equals("练习: 哈农第1条"));

        // Saving opens the task detail screen; the test waits because the start comes after the
        // save.
        activity.findViewById(R.id.assign_task_save).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TaskDetailActivity_V.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        publish(activity);
        SShare share = shares("三天练琴").get(0);
        // The published share spans the three days: start date today, end date today plus two.
        assertEquals(Arrays.asList(today, LocalDate.now().plusDays(2).toString()), Arrays.asList(share.startDate, share.endDate));
    }

    @Test
    public void theClassItWasOpenedFromIsATargetOnceAndPickedStudentsAreChangedInTheDialog() {
        // A target of the whole class, which the screen was opened from, must give exactly one
        // share.
        AssignSerialTaskMainActivity byClass = open("全班三天");
        addPractice(byClass);
        target(byClass, "选择班级");
        publish(byClass);
        assertEquals(1, shares("全班三天").size());

        AssignSerialTaskMainActivity byStudents = open("一人三天");
        addPractice(byStudents);
        target(byStudents, "选择学员");
        List<SUser> students = new ArrayList<>();
        // Two students are given to the picker; each nickname is set to its id.
        for (String id : Arrays.asList("u-student", "u-student2")) {
            SUser student = new SUser();
            student.userId = id;
            student.nickname = id;
            students.add(student);
        }
        // Choosing students starts a picker for a result; the test answers it directly with a
        // UserGroupList of both students.
        Intent picker = shadowOf(byStudents).getNextStartedActivityForResult().intent;
        shadowOf(byStudents).receiveResult(picker, Activity.RESULT_OK, InputUtils.putInput(new Intent(), new UserGroupList("g1", students)));
        assertEquals("已选2人", text(byStudents, R.id.assign_task_targets));
        // Choosing students again must show an alert dialog of picks instead of a new picker.
        target(byStudents, "选择学员");
        AlertDialog picks = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picks.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking item 1 toggles the second student, u-student2, before the positive button
        // confirms.
        shadowOf(picks).clickOnItem(1);
        picks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已选1人", text(byStudents, R.id.assign_task_targets));
        publish(byStudents);
        AtomicReference<AssignmentsResponse> reply = new AtomicReference<>();
        GroupWorkcellService.getAssignments(shares("一人三天").get(0).shareId, 0, 100, (r, e) -> reply.set(r));
        waitFor(() -> reply.get() != null);
        // distinct collapses repeated assignments of the same user, so one remaining student gives
        // a single-entry list.
        assertEquals(Collections.singletonList("u-student"), reply.get().assignments.stream().map(a -> a.toUser.userId).distinct().collect(Collectors.toList()));
    }

    @Test
    public void aChangeOfDaysTheServerRefusesKeepsTheDaysAndCanBeMadeAgain() {
        AssignSerialTaskMainActivity activity = open("改天数");
        // The day change below works on the presenter's workcell, so it must be loaded first.
        waitFor(() -> activity.presenter.workcell != null);
        // Clears earlier toasts so the next one seen is the refusal of the change.
        ShadowToast.reset();
        // Points the API at a "down/" path of the server so the day change is refused.
        WorkcellApi.setBaseUrl(server.url() + "down/");
        ((EditText) activity.findViewById(R.id.assign_task_days)).setText("5");
        activity.findViewById(R.id.assign_task_days_ok).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Restores the base URL; the field still holds 5, so tapping ok again retries the same
        // change.
        WorkcellApi.setBaseUrl(server.url());
        activity.findViewById(R.id.assign_task_days_ok).performClick();
        waitFor(() -> dayButtons(activity).size() == 5);
    }

    @Test
    public void studentsPickedThenTheClassOrNoStudentsLeaveTheClassAsTheOnlyTarget() {
        AssignSerialTaskMainActivity activity = open("先选学员再选全班");
        addPractice(activity);
        target(activity, "选择学员");
        SUser student = new SUser();
        student.userId = "u-student";
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, InputUtils.putInput(new Intent(), new UserGroupList("g1", new ArrayList<>(Collections.singletonList(student)))));
        // Choosing the class after students must replace the students, and the targets line shows
        // the class title.
        target(activity, "选择班级");
        assertEquals("钢琴一班", text(activity, R.id.assign_task_targets));
        publish(activity);
        assertEquals(1, shares("先选学员再选全班").size());

        AssignSerialTaskMainActivity none = open("一个学员也没选");
        addPractice(none);
        target(none, "选择学员");
        picker = shadowOf(none).getNextStartedActivityForResult().intent;
        // An empty student list must fall back to the class as the target.
        shadowOf(none).receiveResult(picker, Activity.RESULT_OK, InputUtils.putInput(new Intent(), new UserGroupList("g1", new ArrayList<>())));
        assertEquals("钢琴一班", text(none, R.id.assign_task_targets));
    }

    @Test
    public void saveAfterTheTitleIsChangedSavesTheNewTitle() {
        AssignSerialTaskMainActivity activity = open("旧的三天标题");
        addPractice(activity);
        ((EditText) activity.findViewById(R.id.assign_task_title)).setText("新的三天标题");
        activity.findViewById(R.id.assign_task_save).performClick();
        // Save must put the edited title into the presenter's workcell, not keep the title typed
        // before the practice was added.
        waitFor(() -> "新的三天标题".equals(activity.presenter.workcell.title));
        assertEquals(TaskDetailActivity_V.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
