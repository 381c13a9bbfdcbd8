/*
 * Robolectric tests drive the one-off assignment screen against the test server. open logs in and
 * starts the screen with a class id and title, which may be null. addReadTask types a title,
 * enters content in the read type's dialog, builds the editor from the intent the screen started,
 * taps done, and hands the editor's result back. publishAndWait taps publish and waits for the
 * screen to finish. shares, share and assignees then query the server for what was published and
 * to whom. Most tests cover target choice, the required qualified score, failures partway through
 * a chain of classes, settings with no type, and the path from a class's homework tab.
 */
package com.quanevan.tyty.qpinst.ui.task;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.GroupWorkcellService;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.main.ModuleOpener;
import com.quanevan.tyty.inst.ui.course.CourseActivityTest;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNewTest;
import com.quanevan.tyty.inst.ui.homework.EditTaskActivityNew_V;
import com.quanevan.tyty.inst.ui.homework.TaskDetailActivity_V;
import com.quanevan.tyty.inst.ui.select.group.GroupList;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AssignTaskMainActivityTest extends ServerTest {

    private AssignTaskMainActivity open(String groupId, String groupTitle) {
        AppTestSupport.login(server, "13800000001");
        // Null extras give a screen with no class chosen; the chained-class test opens it this
        // way.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AssignTaskMainActivity.class)
                .putExtra(AssignTaskMainActivity.EXTRA_GROUP_ID, groupId)
                .putExtra(AssignTaskMainActivity.EXTRA_GROUP_TITLE, groupTitle);
        return Robolectric.buildActivity(AssignTaskMainActivity.class, intent).setup().get();
    }

    /** Types a title, adds a read task with the content through the picker and the editor. */
    private void addReadTask(AssignTaskMainActivity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.assign_task_title)).setText(title);
        ViewGroup types = activity.findViewById(R.id.assign_task_types);
        // Type buttons in the types row carry their eTaskType as a tag, so the read button is
        // found by tag.
        types.findViewWithTag(eTaskType.read).performClick();
        // The read type opens an alert dialog whose view is an EditText for the content.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(content);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // After the dialog is confirmed, the screen starts the editor for a result, which can come
        // later, so the test waits for the intent.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent editorIntent = shadow.getNextStartedActivityForResult().intent;
        // Robolectric only records started activities, so the test builds the editor itself from
        // the recorded intent.
        EditTaskActivityNew_V editor = Robolectric.buildActivity(EditTaskActivityNew_V.class, editorIntent).setup().get();
        // Waits until some text under the editor's content container equals the typed content,
        // i.e. the editor has loaded it.
        waitFor(() -> !findTexts(editor.getContentContainer()).isEmpty() && findTexts(editor.getContentContainer()).contains(content));
        editor.findViewById(R.id.edit_task_done).performClick();
        // Passes the editor's result code and intent back as the screen's activity result, as the
        // system would when the editor closes.
        shadow.receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Runs the main-thread work the result caused so that the settings line is up to date.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gathers the text of every TextView under root, depth-first in child order. Buttons are
     * TextViews too and are skipped, so their labels do not count as content.
     */
    private static List<String> findTexts(android.view.View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && !(root instanceof android.widget.Button)) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(findTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    private void publishAndWait(AssignTaskMainActivity activity) {
        activity.findViewById(R.id.assign_task_publish).performClick();
        waitFor(() -> {
            // Advances the main looper 100 ms per poll so delayed main-thread work runs until the
            // screen finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.isFinishing();
        });
    }

    private static List<SShare> shares(String groupId) {
        AtomicReference<SharesResponse> reply = new AtomicReference<>();
        // First 100 workcell shares of the group; only the response from the callback is kept.
        WorkcellApi.socialService.getShares(groupId, eQueryMeidaType.workcell, 0, 100, null, null, (r, e) -> reply.set(r));
        waitFor(() -> reply.get() != null);
        return reply.get().shares;
    }

    /**
     * Returns the first share with this title, or null if none; the failed-chain test relies on
     * that null.
     */
    private static SShare share(String groupId, String title) {
        for (SShare share : shares(groupId)) {
            if (title.equals(share.title)) {
                return share;
            }
        }
        return null;
    }

    @Test
    public void aOneOffTaskOpenedFromAClassIsCreatedWithItsContentAndPublishedToTheClass() {
        AssignTaskMainActivity activity = open("g1", "钢琴一班");
        // Opened from a class, the screen starts with that class as its target.
        assertEquals("钢琴一班", ((TextView) activity.findViewById(R.id.assign_task_targets)).getText().toString());
        addReadTask(activity, "音阶练习", "C大调音阶");
        assertEquals("阅读: C大调音阶", ((TextView) activity.findViewById(R.id.assign_task_settings)).getText().toString());
        activity.findViewById(R.id.assign_task_save).performClick();
        // The detail screen is checked right after the click, without a wait.
        assertEquals(TaskDetailActivity_V.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        publishAndWait(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SShare share = share("g1", "音阶练习");
        assertTrue(share != null);
        // Publishing to the class must create assignments for two users.
        assertEquals(2, assignees(share.shareId).size());
    }

    /**
     * Lists the receiving user id of each of the first 100 assignments of the share in server
     * order, repeats kept.
     */
    private static List<String> assignees(String shareId) {
        AtomicReference<AssignmentsResponse> reply = new AtomicReference<>();
        GroupWorkcellService.getAssignments(shareId, 0, 100, (r, e) -> reply.set(r));
        waitFor(() -> reply.get() != null);
        List<String> ids = new ArrayList<>();
        for (SAssignment assignment : reply.get().assignments) {
            ids.add(assignment.toUser.userId);
        }
        return ids;
    }

    @Test
    public void aChatProductionTaskIsPublishedOnlyWithItsQualifiedScore() {
        AssignTaskMainActivity activity = open("g1", "钢琴一班");
        ((EditText) activity.findViewById(R.id.assign_task_title)).setText("口语秀作业");
        ((ViewGroup) activity.findViewById(R.id.assign_task_types)).findViewWithTag(eTaskType.chatProduction).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("小星星");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The editor is not run; its intent carries the created workcell's id, and the test
        // fetches that workcell from the server to return as the editor's result.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        AtomicReference<com.quanevan.service.social.model.WorkcellResponse> created = new AtomicReference<>();
        com.quanevan.service.common.Services.workcellService.getWorkcell(editor.getStringExtra("workcellId"), (r, e) -> created.set(r));
        waitFor(() -> created.get() != null);
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, InputUtils.putInput(new Intent(), created.get().workcell));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.assign_task_publish).performClick();
        // Publish must be refused while the qualified score is empty.
        assertEquals("请输入合格分数", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.assign_task_score)).setText("80");
        publishAndWait(activity);

        AtomicReference<com.quanevan.service.social.model.WorkcellResponse> saved = new AtomicReference<>();
        com.quanevan.service.common.Services.workcellService.getWorkcell(editor.getStringExtra("workcellId"), (r, e) -> saved.set(r));
        waitFor(() -> saved.get() != null);
        // The typed score must be saved as the value of the second extend config of the first task
        // setting.
        assertEquals("80", saved.get().workcell.taskSettings.get(0).extendConfigs.get(1).configValue);
        assertTrue(share("g1", "口语秀作业") != null);
    }

    @Test
    public void publishingToChosenStudentsAssignsOnlyThem() {
        AssignTaskMainActivity activity = open("g1", "钢琴一班");
        addReadTask(activity, "只给一位学员", "小奏鸣曲");
        // The presenter's selectUser is called directly instead of going through the sheet.
        activity.presenter.selectUser();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        SUser student = new SUser();
        student.userId = "u-student";
        student.nickname = "学生";
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                InputUtils.putInput(new Intent(), new UserGroupList("g1", new ArrayList<>(Collections.singletonList(student)))));
        assertEquals("已选1人", ((TextView) activity.findViewById(R.id.assign_task_targets)).getText().toString());

        publishAndWait(activity);

        // Only the picked student must be assigned the share.
        assertEquals(Arrays.asList("u-student"), assignees(share("g1", "只给一位学员").shareId));
    }

    @Test
    public void aFailedAssignStopsTheChainOfClasses() {
        // Opened without a class, so classes must be picked.
        AssignTaskMainActivity activity = open(null, null);
        addReadTask(activity, "两个班的作业", "练习曲");
        activity.presenter.selectClass();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // g0 is a class id meant not to exist on the server; it is listed before g1, so its assign
        // fails first.
        SGroupInfo missing = new SGroupInfo();
        missing.id = "g0";
        missing.title = "不存在的班";
        SGroupInfo mine = new SGroupInfo();
        mine.id = "g1";
        mine.title = "钢琴一班";
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, InputUtils.putInput(new Intent(), new GroupList(Arrays.asList(missing, mine))));

        activity.findViewById(R.id.assign_task_publish).performClick();
        // Advances the main looper two seconds so the publish chain and its failure toast can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("布置作业"));

        // After the failure the screen stays open, its last dialog is closed, and g1 got no share
        // because the chain stopped at g0.
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, share("g1", "两个班的作业"));
    }

    @Test
    public void aSettingWithoutATypeIsKeptOutOfTheListAndNoStudentPickedIsNoTarget() {
        AssignTaskMainActivity activity = open("g1", "钢琴一班");
        addReadTask(activity, "无类型的内容", "琶音");
        AtomicReference<com.quanevan.service.social.model.WorkcellResponse> created = new AtomicReference<>();
        com.quanevan.service.common.Services.workcellService.getWorkcell(activity.presenter.workcell.workcellId, (r, e) -> created.set(r));
        waitFor(() -> created.get() != null);
        // A task setting with no type is inserted first in the fetched workcell, which is then
        // returned as the read editor's result.
        created.get().workcell.taskSettings.add(0, new com.quanevan.service.social.model.STaskSetting());
        activity.presenter.editTask(eTaskType.read);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, InputUtils.putInput(new Intent(), created.get().workcell));
        // The settings line must still list only the read setting, leaving out the untyped one.
        assertEquals("阅读: 琶音", ((TextView) activity.findViewById(R.id.assign_task_settings)).getText().toString());

        activity.presenter.selectUser();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An empty student list leaves no target here, so publish is refused with "请选择布置对象".
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, InputUtils.putInput(new Intent(), new UserGroupList("g1", new ArrayList<>())));
        activity.findViewById(R.id.assign_task_publish).performClick();
        assertEquals("请选择布置对象", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClassOfAnInstitutionWithSimpleHomeworkGetsAOneOffTaskFromItsHomeworkTab() {
        // Starts the main screen logged in as another user, whose institution has the class 声乐班.
        BaseActivity main = (BaseActivity) AppTestSupport.startLoggedIn(server, "13800000020");
        ModuleOpener.open(main, eMainItemActionType.classesManage, "班级管理");
        Activity classes = AppTestSupport.next(main);
        ListView list = (ListView) ((ViewGroup) classes.findViewById(R.id.content_container)).getChildAt(0);
        // The class list must show exactly one row, 声乐班, before it is tapped.
        waitFor(() -> GroupListActivityNewTest.rows(list).equals(Collections.singletonList("声乐班")));
        list.performItemClick(null, 0, 0);
        Activity group = AppTestSupport.next(classes);
        CourseActivityTest.find(group.getWindow().getDecorView(), "作业").performClick();
        group.findViewById(R.id.add_button).performClick();
        // In the dialog from the add button, "布置新作业" opens the one-off screen.
        AssignSerialTaskFastMainActivityTest.tapInDialog("布置新作业");
        AssignTaskMainActivity activity = AppTestSupport.next(group);
        // Drains any other intents the class screen started for a result; the loop has no body.
        while (shadowOf(group).getNextStartedActivityForResult() != null) {
        }
        // The class from the homework tab is the preset target.
        assertEquals("声乐班", ((TextView) activity.findViewById(R.id.assign_task_targets)).getText().toString());
        addReadTask(activity, "发声练习", "哼鸣练习");

        publishAndWait(activity);

        // The share in that class, g4, is assigned only to u-student4.
        assertEquals(Arrays.asList("u-student4"), assignees(share("g4", "发声练习").shareId));
    }

    @Test
    public void saveAfterTheTitleIsChangedSavesTheNewTitle() {
        AssignTaskMainActivity activity = open("g1", "钢琴一班");
        addReadTask(activity, "旧标题", "音阶");
        ((EditText) activity.findViewById(R.id.assign_task_title)).setText("新标题");
        activity.findViewById(R.id.assign_task_save).performClick();
        // Save must put the edited title into the presenter's workcell before the detail screen
        // opens.
        waitFor(() -> "新标题".equals(activity.presenter.workcell.title));
        assertEquals(TaskDetailActivity_V.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
