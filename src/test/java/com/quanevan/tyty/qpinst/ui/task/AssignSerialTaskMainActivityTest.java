package com.quanevan.tyty.qpinst.ui.task;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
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
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.ui.homework.TaskDetailActivity_V;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AssignSerialTaskMainActivityTest extends ServerTest {

    private static String text(AssignSerialTaskMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> dayButtons(AssignSerialTaskMainActivity activity) {
        ViewGroup grid = activity.findViewById(R.id.assign_task_day_grid);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            days.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return days;
    }

    @Test
    public void aMultiDayTaskGetsItsDaysAndEachDaysContentCopiedToOtherDaysThenIsPublishedToTheClass() {
        AppTestSupport.login(server, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignSerialTaskMainActivity.class)
                .putExtra(AssignTaskMainActivity.EXTRA_GROUP_ID, "g1")
                .putExtra(AssignTaskMainActivity.EXTRA_GROUP_TITLE, "钢琴一班");
        AssignSerialTaskMainActivity activity = Robolectric.buildActivity(AssignSerialTaskMainActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.assign_task_title)).setText("三天练琴");
        ((EditText) activity.findViewById(R.id.assign_task_days)).setText("3");
        activity.findViewById(R.id.assign_task_days_ok).performClick();
        waitFor(() -> dayButtons(activity).equals(Arrays.asList("▶ 第1天", "第2天", "第3天")));
        String today = LocalDate.now().toString();
        waitFor(() -> (today + " ~ " + LocalDate.now().plusDays(2)).equals(text(activity, R.id.assign_task_dates)));

        ((ViewGroup) activity.findViewById(R.id.assign_task_types)).findViewWithTag(eTaskType.practice).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("哈农第1条");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(activity, R.id.assign_task_settings).equals("练习: 哈农第1条"));
        waitFor(() -> dayButtons(activity).equals(Arrays.asList("▶ 第1天 ✓", "第2天", "第3天")));

        activity.presenter.syncDaysToServer(1, new ArrayList<>(Arrays.asList(3)));
        waitFor(() -> dayButtons(activity).equals(Arrays.asList("▶ 第1天 ✓", "第2天", "第3天 ✓")));
        ((ViewGroup) activity.findViewById(R.id.assign_task_day_grid)).getChildAt(1).performClick();
        waitFor(() -> text(activity, R.id.assign_task_settings).isEmpty());
        ((ViewGroup) activity.findViewById(R.id.assign_task_day_grid)).getChildAt(2).performClick();
        waitFor(() -> text(activity, R.id.assign_task_settings).equals("练习: 哈农第1条"));

        activity.findViewById(R.id.assign_task_save).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TaskDetailActivity_V.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.assign_task_publish).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AtomicReference<SharesResponse> reply = new AtomicReference<>();
        WorkcellApi.shareService.queryGroupShares("g1", eQueryMeidaType.workcell, 0, 100, null, null, (r, e) -> reply.set(r));
        waitFor(() -> reply.get() != null);
        SShare share = reply.get().shares.stream().filter(s -> "三天练琴".equals(s.title)).findFirst().get();
        assertEquals(Arrays.asList(today, LocalDate.now().plusDays(2).toString()), Arrays.asList(share.startDate, share.endDate));
    }
}
