/*
 * Tests the homework checking screen. Each test builds it from the intent that
 * CheckHomeworkActivity_V.launch starts from a logged-in main activity. The tests cover checking
 * all submissions with one click, an unreachable server, leaving the screen during a check,
 * exporting, and checking single elements from a student's sheet. They also cover switching a
 * serial homework to an earlier day. Server state is read back through the workcell API, not the
 * UI, so each test confirms what was actually saved. Every list is read only after waitFor sees
 * its two students loaded.
 */
package com.quanevan.tyty.inst.ui.homework;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.DoCustomTaskActivity_V;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CheckHomeworkActivity_VTest extends ServerTest {

    /**
     * Rebuilt before every test, this is the activity each test launches the checking screen from.
     */
    private BaseActivity main;

    @Before
    public void setUp() {
        main = (BaseActivity) AppTestSupport.startLoggedIn(server, "13800000001");
    }

    private CheckHomeworkActivity_V open(String shareId, eWorkcellType type) {
        return screen(shareId, type).get();
    }

    /**
     * Builds a DataItem for the share id, asks launch to start the screen from main, and then
     * builds that started intent with Robolectric. setup runs the screen up to resumed. The
     * controller is returned so that a test can drive the rest of the lifecycle.
     */
    private ActivityController<CheckHomeworkActivity_V> screen(String shareId, eWorkcellType type) {
        DataItem item = new DataItem(shareId, "练习曲录音", type, "2026-01-01", "2099-01-01", null, "王老师", "u-teacher", 1, 1);
        // Today's date, so the serial test's "today" matches what the screen requests.
        item.requestDate = LocalDate.now().toString();
        CheckHomeworkActivity_V.launch(main, item);
        return Robolectric.buildActivity(CheckHomeworkActivity_V.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * The first child of subview_content is a pull-to-refresh wrapper, and its refreshable view is
     * the actual ListView.
     */
    private static ListView studentList(CheckHomeworkActivity_V activity) {
        return (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                ((android.view.ViewGroup) activity.findViewById(R.id.subview_content)).getChildAt(0)).getRefreshableView();
    }

    /**
     * Calls the API directly to read what the server stored. The callback result goes through an
     * AtomicReference, and a reply with a null result keeps the wait going.
     */
    private AssignmentsResponse assignments(String shareId) {
        AtomicReference<AssignmentsResponse> reply = new AtomicReference<>();
        WorkcellApi.GroupWorkcellApi.getAssignments(shareId, 0, 20, (r, e) -> reply.set(r));
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void oneClickCheckMarksTheSubmissionsCheckedAndOpensTheScores() {
        CheckHomeworkActivity_V activity = open("s-1", eWorkcellType.plan);
        ListView list = studentList(activity);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The export button becoming enabled marks the end of the screen's initial loading, before
        // the one-click check starts.
        waitFor(() -> activity.findViewById(R.id.btn_yjdc).isEnabled());

        activity.findViewById(R.id.btn_yjjc).performClick();
        // The one-click check is complete once it starts the scores screen.
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        assertEquals("检查完成，请确认分数", ShadowToast.getTextOfLatestToast());
        // Every element that has an answer must now be checked; unanswered elements are ignored.
        assertTrue(assignments("s-1").assignments.stream().allMatch(a -> a.elements.stream().allMatch(e -> e.answer == null || e.isCheck())));
    }

    @Test
    public void aCheckThatCannotReachTheServerSaysSo() {
        CheckHomeworkActivity_V activity = open("s-1", eWorkcellType.plan);
        ListView list = studentList(activity);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Nothing listens on port 1, so the check's request fails. The base URL is set back to the
        // test server at the end so later calls reach it.
        WorkcellApi.setBaseUrl("http://127.0.0.1:1");
        activity.findViewById(R.id.btn_yjjc).performClick();
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        WorkcellApi.setBaseUrl(server.url());
    }

    @Test
    public void leavingBeforeTheCheckIsAnsweredIsNoCrash() {
        ActivityController<CheckHomeworkActivity_V> screen = screen("s-2", eWorkcellType.serial);
        ListView list = studentList(screen.get());
        waitFor(() -> list.getAdapter().getCount() == 2);
        screen.get().findViewById(R.id.btn_yjjc).performClick();
        // Destroys the screen while the check request is still pending. waitForQuietServer lets
        // that late reply arrive after destruction without a crash.
        screen.pause().stop().destroy();
        waitForQuietServer();
    }

    @Test
    public void exportLocksTheButton() {
        CheckHomeworkActivity_V activity = open("s-1", eWorkcellType.plan);
        TextView export = activity.findViewById(R.id.btn_yjdc);
        ListView list = studentList(activity);
        waitFor(() -> list.getAdapter().getCount() == 2 && export.isEnabled());
        export.performClick();
        // The export disables the button, changes its label and records today as the share's urge
        // date on the server.
        waitFor(() -> !export.isEnabled());
        assertEquals("今日已导出", export.getText().toString());
        assertEquals(LocalDate.now().toString(), assignments("s-1").urgeWorkcellDate);
    }

    @Test
    public void aStudentsSheetOpensAnElementAndMarksItChecked() {
        CheckHomeworkActivity_V activity = open("s-1", eWorkcellType.plan);
        ListView list = studentList(activity);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The two students can come in either order, so the row is chosen by name.
        int row = "小明".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.student_name)).getText().toString()) ? 0 : 1;
        list.getAdapter().getView(row, null, list).performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView elements = sheet.findViewById(R.id.recycler_view);
        assertEquals("已完成：2", ((TextView) sheet.findViewById(R.id.tv_finished)).getText().toString());
        assertEquals(2, elements.getAdapter().getItemCount());
        // Measure and layout make the RecyclerView create its children, so getChildAt(0) returns a
        // clickable element.
        elements.measure(0, 0);
        elements.layout(0, 0, 1000, 1000);
        elements.getChildAt(0).performClick();

        Dialog review = ShadowDialog.getLatestDialog();
        // The right button of the review dialog confirms, and the first element is then stored as
        // checked.
        review.findViewById(R.id.dialog_right_button).performClick();
        waitFor(() -> assignments("s-1").assignments.get(0).elements.get(0).isCheck());
    }

    @Test
    public void aCustomElementLoadsTheAnswerMarksItCheckedAndShowsTheAnswer() {
        CheckHomeworkActivity_V activity = open("s-1", eWorkcellType.plan);
        ListView list = studentList(activity);
        waitFor(() -> list.getAdapter().getCount() == 2);
        int row = "小明".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.student_name)).getText().toString()) ? 0 : 1;
        list.getAdapter().getView(row, null, list).performClick();

        RecyclerView elements = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        elements.measure(0, 0);
        elements.layout(0, 0, 1000, 1000);
        // The second element loads the answer, is stored as checked and opens the answer screen.
        elements.getChildAt(1).performClick();
        waitFor(() -> assignments("s-1").assignments.get(0).elements.get(1).isCheck());
        DoCustomTaskActivity_V answer = AppTestSupport.next(activity);
        waitFor(() -> answer.findViewById(R.id.answer_page) != null);
        assertEquals("1/1", ((TextView) answer.findViewById(R.id.answer_page)).getText().toString());
    }

    @Test
    public void aSerialHomeworkListsTheCopiesOfTheDayPicked() {
        CheckHomeworkActivity_V activity = open("s-2", eWorkcellType.serial);
        ListView list = studentList(activity);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Today 小刚 has answered the day's task (the seed's submission) and 小明 has not.
        assertEquals(new HashSet<>(Arrays.asList("完成 0/1", "完成 1/1")), new HashSet<>(Arrays.asList(progressOf(list, 0), progressOf(list, 1))));

        // The day two days ago lies in the previous week when today is a Monday or Tuesday.
        // Example: on a Tuesday it is Sunday, which is before Monday, so the last-week button is
        // clicked first.
        LocalDate day = LocalDate.now().minusDays(2);
        if (day.isBefore(LocalDate.now().with(DayOfWeek.MONDAY))) {
            activity.findViewById(R.id.homeworklist_lastweek_btn).performClick();
        }
        ((ViewGroup) activity.findViewById(R.id.homeworklist_calendar_view)).getChildAt(day.getDayOfWeek().getValue() - 1).performClick();
        // On the earlier day both students have finished their copy, so both rows must show "1/1".
        waitFor(() -> list.getAdapter().getCount() == 2 && "完成 1/1".equals(progressOf(list, 0)) && "完成 1/1".equals(progressOf(list, 1)));
    }

    /**
     * Builds the row fresh with getView and reads its progress text.
     */
    private static String progressOf(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.student_progress)).getText().toString();
    }
}
