/*
 * Robolectric tests of the task detail screen. The screen opens either from a share fetched live
 * from the server or, as a preview, from explicit fields passed to launchDetailed. The rows helper
 * flattens the content container's list into newline-separated text, which the tests search for
 * status lines; it is public so that other screens with the same layout can be read the same way.
 * One test walks the name dialog, the header menu's statistics dialog and the class completion
 * screen; the other switches days on the week calendar and checks the preview's date formatting.
 */
package com.quanevan.tyty.inst.ui.homework;

import static com.quanevan.tyty.inst.AppTestSupport.next;
import static com.quanevan.tyty.inst.AppTestSupport.startLoggedIn;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.ui.group.homework.status.ClassmatesCompletionActivity_V;

import com.quanevan.service.social.model.eWorkcellType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivity_VTest extends ServerTest {

    /**
     * Asks the social service for the first 20 shares of the group, waits for the callback and
     * returns the one with shareId; get() throws if that share is not in the page.
     */
    private static SShare share(String groupId, String shareId) {
        SharesResponse[] reply = new SharesResponse[1];
        WorkcellApi.socialService.getShares(groupId, null, 0, 20, null, null, (r, e) -> reply[0] = r);
        waitFor(() -> reply[0] != null);
        return reply[0].shares.stream().filter(s -> shareId.equals(s.shareId)).findFirst().get();
    }

    /**
     * Expects content_container to hold a view whose first child is a LinearLayout of TextViews,
     * one per row. Each row is followed by a newline, so a test can match a whole line or a
     * prefix.
     */
    public static String rows(Activity activity) {
        FrameLayout content = activity.findViewById(R.id.content_container);
        LinearLayout list = (LinearLayout) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void showsTheDetailTheStudentsStatisticsAndTheClassCompletion() {
        BaseActivity main = (BaseActivity) startLoggedIn(server, "13800000001");
        TaskDetailActivity_V.launchFromActivity(main, share("g2", "s-3"));
        TaskDetailActivity_V detail = next(main);
        // Rows arrive after the server reply, so the test waits for a known row before it reads
        // the header and the first line.
        waitFor(() -> rows(detail).contains("小丽"));
        assertEquals("作业详情", ((TextView) ((ViewGroup) detail.findViewById(R.id.header_titles)).getChildAt(0)).getText().toString());
        // The first row is the overall completion line; the message argument prints every row if
        // the check fails.
        assertTrue(rows(detail), rows(detail).startsWith("全部完成 1/1 人\n"));

        // Tapping the task name opens a dialog with the task title and its message field, which
        // reads 无 for this share.
        detail.findViewById(R.id.name_tv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("音阶练习", ((TextView) dialog.findViewById(R.id.dialog_name)).getText().toString());
        assertEquals("无", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_right_button).performClick();

        // The header's last child is the menu button. Its popup's first entry opens the statistics
        // dialog and the second opens the class completion screen.
        ViewGroup header = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.header_container)).getChildAt(0);
        header.getChildAt(header.getChildCount() - 1).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        Dialog statistics = ShadowDialog.getLatestDialog();
        assertTrue(statistics.isShowing());
        View text = statistics.findViewById(android.R.id.content);
        // The statistics text sits in the first child of the dialog's content view.
        assertTrue(String.valueOf(((TextView) ((ViewGroup) text).getChildAt(0)).getText()).contains("完成任务：1/1\n得分：88"));

        header.getChildAt(header.getChildCount() - 1).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // next(detail) takes the activity started by the detail screen, not by main.
        ClassmatesCompletionActivity_V completion = next(detail);
        waitFor(() -> rows(completion).contains("小丽"));
        assertTrue(rows(completion), rows(completion).contains("小丽　完成 1/1　得分 88"));
    }

    @Test
    public void aMultiDayTaskShowsEachDaysStatusesAndAPreviewKeepsItsDates() {
        BaseActivity main = (BaseActivity) startLoggedIn(server, "13800000001");
        TaskDetailActivity_V.launchFromActivity(main, share("g1", "s-2"));
        TaskDetailActivity_V detail = next(main);
        waitFor(() -> rows(detail).contains("小刚"));
        assertTrue(rows(detail), rows(detail).contains("小刚　完成 1/1　得分 90"));
        // Yesterday's column comes from today's date: the calendar children are indexed Monday
        // first, so getValue() - 1 gives the index (a Wednesday gives 2). When yesterday is a
        // Sunday, today is a Monday and yesterday lies in the previous week, so the last-week
        // button is pressed first.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        if (yesterday.getDayOfWeek() == DayOfWeek.SUNDAY) {
            detail.findViewById(R.id.homeworklist_lastweek_btn).performClick();
        }
        ViewGroup calendar = detail.findViewById(R.id.homeworklist_calendar_view);
        calendar.getChildAt(yesterday.getDayOfWeek().getValue() - 1).performClick();
        // On yesterday the same student shows 0/1, which tells that the rows were reloaded for
        // that day.
        waitFor(() -> rows(detail).contains("小刚　完成 0/1"));
        assertTrue(rows(detail), rows(detail).contains("小明　完成 1/1　得分 85"));

        // With these arguments the screen opens as a preview. The header reads 预览任务, and the name
        // dialog shows the yyyy-MM-dd start and end as yyyy/MM/dd joined by " - ".
        TaskDetailActivity_V.launchDetailed(main, eWorkcellType.plan, "音阶练习", "w3", "", "", "", "", "2026-01-05", "2026-01-09", "王老师", false);
        TaskDetailActivity_V preview = next(main);
        assertEquals("预览任务", ((TextView) ((ViewGroup) preview.findViewById(R.id.header_titles)).getChildAt(0)).getText().toString());
        preview.findViewById(R.id.name_tv).performClick();
        assertEquals("2026/01/05 - 2026/01/09", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_date)).getText().toString());
    }
}
