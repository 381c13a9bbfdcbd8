/*
 * Robolectric tests for AssignSerialTaskFastMainActivity, where a card of tasks is built and then
 * published to classes or students. screen logs in a phone and builds the activity with group id
 * and title extras, which may be null. runNext runs the next screen started for a result from its
 * own intent, and finishNext passes its result back and idles the main looper. createCard goes
 * through the editor and a read-task practice screen and leaves the card titled "每日音阶卡". share
 * asks the server for a group's shares, so the tests can see where the card went. tapInDialog is
 * public and static because the class-homework test also uses it.
 */
package com.quanevan.tyty.qpinst.ui.task;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.common.Services;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.ui.course.CourseActivityTest;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNewTest;
import com.quanevan.tyty.inst.ui.homework.CreateCardPracticeActivity_V;
import com.quanevan.tyty.inst.ui.homework.EditTaskActivityNew_V;
import com.quanevan.tyty.inst.ui.homework.PreviewLauncher;
import com.quanevan.tyty.inst.ui.select.group.GroupList;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AssignSerialTaskFastMainActivityTest extends ServerTest {

    /**
     * The controller, not the activity, is returned so that a test can drive the lifecycle itself;
     * setup has already created, started and resumed the screen.
     */
    private ActivityController<AssignSerialTaskFastMainActivity> screen(String phone, String groupId, String groupTitle) {
        AppTestSupport.login(server, phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignSerialTaskFastMainActivity.class)
                .putExtra(AssignTaskMainActivity.EXTRA_GROUP_ID, groupId)
                .putExtra(AssignTaskMainActivity.EXTRA_GROUP_TITLE, groupTitle);
        return Robolectric.buildActivity(AssignSerialTaskFastMainActivity.class, intent).setup();
    }

    private AssignSerialTaskFastMainActivity open(String groupId, String groupTitle) {
        // open always uses the teacher phone "13800000001".
        return screen("13800000001", groupId, groupTitle).get();
    }

    /** Picks the classes in the class list that 选择班级 opens. */
    private void pickClasses(AssignSerialTaskFastMainActivity activity, String... groupIds) {
        // The class picker is not run; the test answers its request with a GroupList of the given
        // ids, whose titles come from the stub server's group records.
        activity.presenter.selectClass();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        List<SGroupInfo> groups = new ArrayList<>();
        for (String groupId : groupIds) {
            SGroupInfo group = new SGroupInfo();
            group.id = groupId;
            group.title = server.group(groupId).get("title").getAsString();
            groups.add(group);
        }
        // Each answer replaces the previous pick, so picking g1 and g2 and then only g1 leaves
        // "钢琴一班" as the single target.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, InputUtils.putInput(new Intent(), new GroupList(groups)));
    }

    /** Runs the next screen the activity started for a result and hands its result back. */
    private static <T extends Activity> T runNext(Activity activity, Class<T> screen) {
        ShadowActivity shadow = shadowOf(activity);
        // The screen may be started after asynchronous work, so the wait lasts until an intent is
        // queued; it is then taken, its target class is checked, and the screen is built from it.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void finishNext(Activity activity, Activity next) {
        waitFor(next::isFinishing);
        // The next screen's own intent serves as the request, and its result code and result
        // intent are passed back; idling then lets the activity handle the result before the test
        // goes on.
        shadowOf(activity).receiveResult(next.getIntent(), shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the card in the editor, then adds a read task with its content to a new card. */
    private void createCard(AssignSerialTaskFastMainActivity activity) {
        activity.findViewById(R.id.assign_card_edit).performClick();
        EditTaskActivityNew_V editor = runNext(activity, EditTaskActivityNew_V.class);
        waitFor(() -> {
            // The done button is clicked again on every poll until the editor has set RESULT_OK.
            editor.findViewById(R.id.edit_task_done).performClick();
            return shadowOf(editor).getResultCode() == Activity.RESULT_OK;
        });
        finishNext(activity, editor);
        // workcellId is read only after finishNext, once the editor's result has reached the
        // presenter.
        String card = activity.presenter.workcell.workcellId;

        ((ViewGroup) activity.findViewById(R.id.assign_task_types)).findViewWithTag(eTaskType.read).performClick();
        CreateCardPracticeActivity_V practice = runNext(activity, CreateCardPracticeActivity_V.class);
        ((EditText) practice.findViewById(R.id.card_practice_content)).setText("C大调音阶");
        practice.findViewById(R.id.card_practice_done).performClick();
        finishNext(activity, practice);
        // The settings line shows the task type and its content, "阅读: C大调音阶".
        assertEquals("阅读: C大调音阶", ((TextView) activity.findViewById(R.id.assign_task_settings)).getText().toString());
        AtomicReference<WorkcellResponse> saved = new AtomicReference<>();
        // Asking the workcell service for the card checks that the first task's title was saved on
        // the server, not just shown on the screen.
        Services.workcellService.getWorkcell(card, (r, e) -> saved.set(r));
        waitFor(() -> saved.get() != null);
        assertEquals("C大调音阶", saved.get().workcell.taskSettings.get(0).title);
        ((EditText) activity.findViewById(R.id.assign_task_title)).setText("每日音阶卡");
    }

    private static SShare share(String groupId, String title) {
        AtomicReference<SharesResponse> reply = new AtomicReference<>();
        // Only the first 100 workcell shares, from offset 0, are searched; the first one with the
        // same title is returned, or null when there is none.
        WorkcellApi.socialService.getShares(groupId, eQueryMeidaType.workcell, 0, 100, null, null, (r, e) -> reply.set(r));
        waitFor(() -> reply.get() != null);
        for (SShare share : reply.get().shares) {
            if (title.equals(share.title)) {
                return share;
            }
        }
        return null;
    }

    private static void waitForResult(Activity activity) {
        waitFor(() -> {
            // Each poll idles the main looper for 100 ms, so delayed work on the screen can run
            // until it finishes; the result must then be RESULT_OK.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aCardTaskIsCreatedWithItsContentAndPublishedToTheClass() {
        AssignSerialTaskFastMainActivity activity = open("g1", "钢琴一班");
        createCard(activity);

        activity.findViewById(R.id.assign_task_publish).performClick();

        waitForResult(activity);
        // With g1 passed as an extra, publishing needs no pick and the card appears among g1's
        // shares.
        assertNotNull(share("g1", "每日音阶卡"));
    }

    @Test
    public void thePreviewScreenAssignsTheCardToTheChosenClassAndReturnsOk() {
        AssignSerialTaskFastMainActivity activity = open(null, null);
        createCard(activity);
        activity.findViewById(R.id.assign_card_preview).performClick();
        PreviewLauncher untargeted = runNext(activity, PreviewLauncher.class);
        untargeted.findViewById(R.id.preview_publish).performClick();
        // Publishing from the preview with no target only shows the toast, and the preview stays
        // open.
        assertEquals("请选择布置对象", ShadowToast.getTextOfLatestToast());
        assertFalse(untargeted.isFinishing());
        pickClasses(activity, "g1", "g2");
        pickClasses(activity, "g1");
        assertEquals("钢琴一班", ((TextView) activity.findViewById(R.id.assign_task_targets)).getText().toString());

        activity.findViewById(R.id.assign_card_preview).performClick();
        PreviewLauncher preview = runNext(activity, PreviewLauncher.class);
        preview.findViewById(R.id.preview_publish).performClick();
        finishNext(activity, preview);

        waitForResult(activity);
        assertNotNull(share("g1", "每日音阶卡"));
        // Only the class picked last gets the card; g2, picked before, has no share with this
        // title.
        assertNull(share("g2", "每日音阶卡"));
    }

    @Test
    public void aStudentPickWithNobodyTickedIsNoTarget() {
        // The case runs once with no group and once with g1, so the empty pick is rejected either
        // way.
        for (String groupId : Arrays.asList(null, "g1")) {
            AssignSerialTaskFastMainActivity activity = open(groupId, "钢琴一班");
            createCard(activity);
            // The toast is reset after createCard so that the check below sees only the toast of
            // this publish.
            ShadowToast.reset();
            activity.presenter.selectUser();
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The student pick returns class g1 with an empty list of users.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, InputUtils.putInput(new Intent(), new UserGroupList("g1", new ArrayList<>())));
            activity.findViewById(R.id.assign_task_publish).performClick();
            assertEquals(activity.getString(R.string.message_tst_select_member), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aClassThatRefusesTheCardEndsThePublishingAsFailed() {
        // This test uses the other phone, "13800000000", and picks both classes.
        AssignSerialTaskFastMainActivity activity = screen("13800000000", null, null).get();
        createCard(activity);
        pickClasses(activity, "g1", "g2");

        activity.findViewById(R.id.assign_task_publish).performClick();

        // String.valueOf turns a missing toast into "null", so contains does not throw while the
        // wait polls.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("只能给自己的班级布置作业"));
        // After the refusal, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savingACardWithARecordingTaskReportsTheSave() {
        AssignSerialTaskFastMainActivity activity = open("g1", "钢琴一班");
        createCard(activity);
        ((ViewGroup) activity.findViewById(R.id.assign_task_types)).findViewWithTag(eTaskType.chatProduction).performClick();
        CreateCardPracticeActivity_V practice = runNext(activity, CreateCardPracticeActivity_V.class);
        ((EditText) practice.findViewById(R.id.card_practice_content)).setText("问候对话");
        practice.findViewById(R.id.card_practice_done).performClick();
        finishNext(activity, practice);
        ((EditText) activity.findViewById(R.id.assign_task_score)).setText("80");

        AtomicReference<Boolean> saved = new AtomicReference<>();
        // saveWorkcell is called on the presenter directly, and its callback reports whether the
        // save succeeded.
        activity.presenter.saveWorkcell(saved::set);

        waitFor(() -> saved.get() != null);
        assertTrue(saved.get());
        // The save must not start any screen for a result.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void aCardWithATaskOfNoTypeShowsItsOtherTasks() {
        AssignSerialTaskFastMainActivity activity = open("g1", "钢琴一班");
        STaskSetting read = STaskSetting.getEmptyTaskSetting(eTaskType.read);
        read.title = "C大调音阶";
        SWorkcell card = new SWorkcell();
        // The card's first task is a bare STaskSetting with no type, placed before the read task.
        card.taskSettings = new ArrayList<>(Arrays.asList(new STaskSetting(), read));

        activity.presenter.setWorkcell(card);
        activity.presenter.showWorkcell(card);

        // Only the read task appears in the settings line; the task with no type leaves no text.
        assertEquals("阅读: C大调音阶", ((TextView) activity.findViewById(R.id.assign_task_settings)).getText().toString());
    }

    @Test
    public void leavingTheScreenWhileItsCardIsCreatedEndsQuietly() throws InterruptedException {
        ActivityController<AssignSerialTaskFastMainActivity> screen = screen("13800000001", null, null);
        // The click and the teardown run while this thread holds server's monitor, and the 300 ms
        // sleep is inside the block, so any server code that synchronizes on the same object waits
        // until the screen is destroyed.
        synchronized (server) {
            screen.get().findViewById(R.id.assign_card_edit).performClick();
            screen.pause().stop().destroy();
            Thread.sleep(300);
        }

        // The test then waits until the server has been quiet for less than 100 ms and lets
        // ServerTest wait for it to go quiet.
        waitFor(() -> server.quietMillis() < 100);
        waitForQuietServer();
    }

    /** The shown text of the latest dialog, tapped. */
    public static void tapInDialog(String text) {
        // The entry is found by its shown text anywhere in the latest dialog's decor view and
        // clicked.
        CourseActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void theHomeworkTileCreatesACardThatIsAssignedToTheClassesPickedInTheClassList() {
        Activity main = AppTestSupport.startLoggedIn(server, "13800000001");
        GroupListActivityNewTest.tapTile(main, "作业");
        Activity homework = AppTestSupport.next(main);
        // Each getNextStartedActivityForResult call removes one queued intent, so the empty loop
        // drains main's queue.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
        }
        homework.findViewById(R.id.add_button).performClick();
        tapInDialog("布置卡片任务");
        // The card screen is started by the homework screen, not by main, so runNext reads the
        // homework screen's queue.
        AssignSerialTaskFastMainActivity activity = runNext(homework, AssignSerialTaskFastMainActivity.class);
        createCard(activity);

        activity.findViewById(R.id.assign_task_select).performClick();
        tapInDialog("选择班级");
        GroupListActivityNewPort classes = runNext(activity, GroupListActivityNewPort.class);
        ListView list = (ListView) ((ViewGroup) classes.findViewById(R.id.content_container)).getChildAt(0);
        waitFor(() -> GroupListActivityNewTest.rows(list).size() == 2);
        // Item clicks at positions 0 and 1 pick both classes.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        // The view at position 2, just after the two class rows, is clicked so that the class list
        // finishes with its pick.
        list.getAdapter().getView(2, null, list).performClick();
        finishNext(activity, classes);
        activity.findViewById(R.id.assign_task_publish).performClick();

        waitForResult(activity);
        assertNotNull(share("g1", "每日音阶卡"));
        // Both picked classes must now have the card among their shares.
        assertNotNull(share("g2", "每日音阶卡"));
    }
}
