/*
 * Robolectric tests of the student screen that answers a custom task. Most tests build an
 * ElementTask by hand for seeded task c2 of assignment a-1, with an end date some days from today.
 * They start the screen through a callback, review or result entry point and drive it through
 * buttons found by their text. Pictures and recordings are fed to MediaCapture before the matching
 * button is pressed, and saved answers are read back from the content service to check title,
 * attachments, page turns and audio. Other tests reach the screen from the task tab of a freshly
 * started main screen and check list status, sharing, backgrounds, frames and the expired-task
 * reminder.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.SElmAnswer;
import com.quanevan.service.media.model.SElmTask;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.eLocalAgcType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.media.MediaCapture;
import com.quanevan.tyty.common.model.bookview.task.ElementTask;
import com.quanevan.tyty.common.model.event.EventPayload;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.ui.group.ReviewDialog;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.DoCustomTaskActivity_V;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PictureBgKAdapter;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.TaskFragment;
import com.quanevan.tyty.qpinst.activity.main.TaskTabSubviewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class DoCustomTaskActivityTest extends ServerTest {

    /**
     * Bytes fed as every added picture; the submit test compares the uploaded attachment with
     * them.
     */
    private static final byte[] PICTURE = {1, 2, 3, 4};
    private BaseActivity host;
    /**
     * The element shared by helpers and tests: task() fills it, handedIn sets its answer, and the
     * screen writes its answer on submit.
     */
    private SElement element;
    /**
     * The task tab's list, set only by the phone-based fromTaskTab.
     */
    private ListView list;

    /** The student on the app's main screen, with the seeded custom task "c2" of assignment a-1. */
    private ElementTask task(int endInDays) {
        host = (BaseActivity) AppTestSupport.startLoggedIn(server, "13800000002");
        element = new SElement();
        element.task = new SElmTask();
        element.task.taskId = "t2";
        element.task.title = "练习心得";
        element.task.taskType = eTaskType.custom;
        element.task.contentId = "c2";
        element.task.contentType = eContentType.CustomTask;
        // endInDays sets the end date relative to today, so -1 gives yesterday and puts the task
        // past its end.
        element.task.endDate = LocalDate.now().plusDays(endInDays).toString();
        element.contentId = "c2";
        return elementTask();
    }

    /**
     * Builds a new wrapper on each call, so it reflects the element's state at that moment, such
     * as an answer set by handedIn.
     */
    private ElementTask elementTask() {
        return new ElementTask(new TaskElement(element, "a-1"), false);
    }

    /**
     * Takes the activity last started by host and waits for answer_page, which the tests use as
     * the sign that the answer page is in place.
     */
    private DoCustomTaskActivity_V open() {
        DoCustomTaskActivity_V screen = AppTestSupport.next(host);
        waitFor(() -> screen.findViewById(R.id.answer_page) != null);
        return screen;
    }

    /**
     * Looks a button up by the text of a string resource, or returns null when no view has that
     * text.
     */
    private static TextView button(Activity screen, int text) {
        return find(screen.getWindow().getDecorView(), screen.getString(text));
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text equals text; returns
     * null when none matches. CustomTaskActivityTest uses it to find its save button.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A missing view counts as not shown, so a removed button and a hidden one pass the same
     * check.
     */
    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /**
     * Records the page label's length before the add, then waits until the length changes or the
     * label ends in /1 after the first picture or /2 after the second. For example, an empty label
     * becoming 1/1 changes length, while 1/1 becoming 1/2 does not, so the suffix ends that wait.
     */
    private static void addPicture(DoCustomTaskActivity_V screen) {
        MediaCapture.feedPicture(PICTURE);
        int pages = ((TextView) screen.findViewById(R.id.answer_page)).getText().length();
        button(screen, R.string.button_add_picture).performClick();
        waitFor(() -> ((TextView) screen.findViewById(R.id.answer_page)).getText().length() != pages
                || ((TextView) screen.findViewById(R.id.answer_page)).getText().toString().endsWith("/" + (pages == 0 ? 1 : 2)));
    }

    /**
     * Clicks a button of the most recent dialog; in these tests dialog_right_button goes ahead and
     * dialog_left_button backs out.
     */
    private static void clickDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }

    /**
     * Reads saved content back from the content service, using the custom-task local type for
     * answers as well.
     */
    private SAgcContent load(String id) {
        AgcResponse[] reply = new AgcResponse[1];
        WorkcellApi.agcService.getContent(eLocalAgcType.CustomTask, id, eContentType.CustomTask, (r, e) -> reply[0] = r);
        waitFor(() -> reply[0] != null);
        return reply[0].content;
    }

    @Test
    public void studentAnswersWithAPictureAndSubmits() throws Exception {
        ElementTask task = task(3);
        // finished[0] records that the callback ran and finished[1] the result it was given.
        boolean[] finished = new boolean[2];
        DoCustomTaskActivity_V.startForCallback(host, task, null, ok -> {
            finished[0] = true;
            finished[1] = ok;
        });
        DoCustomTaskActivity_V screen = open();
        assertNotNull(find(screen.getWindow().getDecorView(), "拍下今天练习的乐谱，录一段弹奏，再写下练习心得"));
        List<Integer> events = new ArrayList<>();
        // Events 27 and 136 are collected as they arrive. The test waits for 136 after submitting
        // and checks for 27 only after the main looper has run for another 500 ms.
        AppGlobals.appServices.eventBus.addListener(27, (id, data) -> events.add(id));
        AppGlobals.appServices.eventBus.addListener(136, (id, data) -> events.add(id));

        addPicture(screen);
        button(screen, R.string.button_submit).performClick();
        // The right button of the confirmation dialog confirms the submit.
        clickDialog(R.id.dialog_right_button);
        waitFor(() -> events.contains(136));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The screen writes the new answer into element, so its content id and type can be read
        // here.
        String answerId = element.answer.contentId;
        assertEquals(eContentType.CustomAnswer, element.answer.contentType);

        SAgcContent saved = load(answerId);
        assertEquals("练习心得", saved.title);
        assertEquals(1, saved.attachs.size());
        try (InputStream in = new URL(saved.attachs.get(0).url).openStream()) {
            assertArrayEquals(PICTURE, in.readAllBytes());
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(events.contains(27));
        // After submit, the session's task records mark c2 done for u-student.
        assertTrue(AppGlobals.session.taskRecords.isDone("c2", "u-student"));

        screen.finish();
        // Robolectric does not pass the result back to the caller, so the test hands it to host,
        // which runs the callback with ok set.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, shadowOf(screen).getResultCode(), null);
        assertTrue(finished[0] && finished[1]);
    }

    @Test
    public void submitIsRefusedWhenEmptyAndInPreview() {
        ElementTask task = task(3);
        DoCustomTaskActivity_V.startForCallback(host, task, null, ok -> {
        });
        DoCustomTaskActivity_V screen = open();
        // With no picture yet, submit shows a toast and opens no MessageDialog.
        button(screen, R.string.button_submit).performClick();
        assertEquals("请先添加图片", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);

        // startReview with true opens the same screen in preview: a picture can still be added,
        // but submit is refused with a toast.
        DoCustomTaskActivity_V.startReview(host, task, true, (code, data) -> {
        });
        DoCustomTaskActivity_V preview = open();
        addPicture(preview);
        button(preview, R.string.button_submit).performClick();
        assertEquals("预览模式不能提交作业", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingIsRefusedAfterTheEndDate() {
        // With an end date of yesterday there is no submit button, and the edit and add-picture
        // buttons are not shown.
        ElementTask task = task(-1);
        DoCustomTaskActivity_V.startForCallback(host, task, null, ok -> {
        });
        DoCustomTaskActivity_V screen = open();
        assertNull(button(screen, R.string.button_submit));
        assertFalse(shown(button(screen, R.string.button_b_ji_bian)));
        assertFalse(shown(button(screen, R.string.button_add_picture)));
    }

    /** An answer the student handed in before: its picture on the server, the element pointing at it. */
    private SAgcContent handedIn(String status) {
        SAgcContent answer = new SAgcContent();
        answer.title = "练习心得";
        answer.contentType = eContentType.CustomAnswer;
        // The attachment URL is built from the test server's base URL.
        answer.attachs.add(new SAgcContent.SAttach(server.url() + "pictures/page1.png"));
        AgcResponse[] reply = new AgcResponse[1];
        WorkcellApi.agcService.saveContent(answer, false, false, (r, e) -> reply[0] = r);
        waitFor(() -> reply[0] != null);
        element.answer = SElmAnswer.createCustomTaskDone("t2", reply[0].content.id);
        element.answer.status = status;
        return reply[0].content;
    }

    @Test
    public void aHandedInAnswerReopensFromTheTaskTabReadOnlyAndIsEditedOverItself() {
        // The seeded answer opens on its single page, 1/1, and stays read-only until the edit
        // button is pressed.
        DoCustomTaskActivity_V screen = fromTaskTab("13800000002");
        assertEquals("1/1", ((TextView) screen.findViewById(R.id.answer_page)).getText().toString());
        assertFalse(shown(button(screen, R.string.button_submit)));
        assertFalse(shown(button(screen, R.string.button_add_picture)));
        button(screen, R.string.button_b_ji_bian).performClick();
        addPicture(screen);
        button(screen, R.string.button_submit).performClick();
        clickDialog(R.id.dialog_right_button);
        waitFor(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        // The edit is saved over seeded answer ans-2, which now holds two pictures, the first
        // still the original page-1.png.
        List<SAgcContent.SAttach> pictures = load("ans-2").attachs;
        assertEquals(2, pictures.size());
        assertTrue(pictures.get(0).url.endsWith("pictures/page-1.png"));
    }

    @Test
    public void anAnswerTheTeacherHasCheckedReopensWithoutEditing() {
        AppTestSupport.login(server, "13800000001");
        boolean[] checked = new boolean[1];
        // Another account sets the status of ans-2 through updateContentStatus, and a reply code
        // of 0 counts as done; after that the answer opens without edit or submit.
        WorkcellApi.GroupWorkcellApi.updateContentStatus("ans-2", eContentType.CustomAnswer, (r, e) -> checked[0] = r.code == 0);
        waitFor(() -> checked[0]);
        DoCustomTaskActivity_V screen = fromTaskTab("13800000002");
        assertEquals("1/1", ((TextView) screen.findViewById(R.id.answer_page)).getText().toString());
        assertNull(button(screen, R.string.button_submit));
        assertFalse(shown(button(screen, R.string.button_b_ji_bian)));
    }

    @Test
    public void pagesTurnAtThePointsSetAndThePointsCanBeReset() {
        ElementTask task = task(3);
        AppGlobals.config.hasSelectLocalMusic = true;
        DoCustomTaskActivity_V.startForCallback(host, task, null, ok -> {
        });
        DoCustomTaskActivity_V screen = open();
        addPicture(screen);
        addPicture(screen);
        // The recording is fed before the record button is pressed, and the answer fragment
        // exposes it once received.
        MediaCapture.feedRecording(new byte[]{5, 5});
        button(screen, R.string.button_record_audio).performClick();
        TaskFragment answer = (TaskFragment) screen.findViewById(R.id.answer_page).getParent();
        waitFor(() -> answer.getAudio() != null);
        TextView reset = button(screen, R.string.button_reset_point_of_page_turning);
        // No turn point is set yet, so the reset button is hidden.
        assertFalse(shown(reset));

        // Before any turn point is set, submit shows a 提示 dialog rather than the 确认提交 one that
        // appears later.
        button(screen, R.string.button_submit).performClick();
        assertEquals("提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        clickDialog(R.id.dialog_right_button);
        // Moving to page 2 shows the reset button; reset hides itself again and returns the label
        // to 1/2.
        button(screen, R.string.button_next_page).performClick();
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.answer_page)).getText().toString());
        assertTrue(shown(reset));
        reset.performClick();
        assertFalse(shown(reset));
        assertEquals("1/2", ((TextView) screen.findViewById(R.id.answer_page)).getText().toString());
        // Turning once more leaves a single turn point, which is the one entry saved in pageTurns.
        button(screen, R.string.button_next_page).performClick();

        button(screen, R.string.button_submit).performClick();
        assertEquals("确认提交", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        clickDialog(R.id.dialog_right_button);
        // The screen sets element.answer when the save is done, and that ends this wait.
        waitFor(() -> element.answer != null);
        SAgcContent saved = load(element.answer.contentId);
        assertEquals(1, saved.pageTurns.size());
        assertNotNull(saved.audio.audioUrl);
    }

    @Test
    public void leavingAnUnfinishedAnswerAsksFirst() {
        ElementTask task = task(3);
        DoCustomTaskActivity_V.startForCallback(host, task, null, ok -> {
        });
        DoCustomTaskActivity_V screen = open();
        addPicture(screen);
        // With a picture added, back asks first with 退出作业: the left button keeps the screen open
        // and the right one finishes it.
        screen.onBackPressed();
        assertEquals("退出作业", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        clickDialog(R.id.dialog_left_button);
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        clickDialog(R.id.dialog_right_button);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWorkIsSharedOnEvent42WhenTheInstitutionAllowsIt() {
        task(3);
        // The screen opens on an answer already handed in, with status submitted.
        SAgcContent answer = handedIn("submitted");
        DoCustomTaskActivity_V.launch(host, elementTask(), answer);
        DoCustomTaskActivity_V screen = open();
        // Event 42 carries the screen as its payload; while isShareEnabled is not set for the
        // institution it only shows a toast.
        AppGlobals.appServices.eventBus.post(42, new EventPayload(screen));
        assertEquals("分享未开启", ShadowToast.getTextOfLatestToast());

        // With the feature on, the same event starts a chooser whose send text starts with 我的图片作品
        // and contains the answer id.
        AppGlobals.session.inst.features.put("isShareEnabled", true);
        AppGlobals.appServices.eventBus.post(42, new EventPayload(screen));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我的图片作品"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(answer.id));
    }

    @Test
    public void theChosenBackgroundAndFrameApplyToTheAnswer() {
        ElementTask task = task(3);
        DoCustomTaskActivity_V.startForCallback(host, task, null, ok -> {
        });
        DoCustomTaskActivity_V screen = open();
        RecyclerView backgrounds = screen.findViewById(R.id.answer_bg_grid);
        // The background grid loads three items and is measured at 800 px wide and laid out so
        // that its children exist before the click.
        waitFor(() -> backgrounds.getAdapter().getItemCount() == 3);
        int spec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        backgrounds.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        backgrounds.layout(0, 0, 800, 400);
        backgrounds.getChildAt(2).performClick();
        // The chosen item's thumbnail URL becomes the background view's tag.
        String chosen = ((PictureBgKAdapter) backgrounds.getAdapter()).getData().get(2).thumbnailUrl;
        assertEquals(chosen, screen.findViewById(R.id.answer_background).getTag());
        // The grid is measured again before the marks are read: the chosen row's img_select is
        // visible and row 1's is invisible.
        backgrounds.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(View.VISIBLE, backgrounds.getChildAt(2).findViewById(R.id.img_select).getVisibility());
        assertEquals(View.INVISIBLE, backgrounds.getChildAt(1).findViewById(R.id.img_select).getVisibility());

        RecyclerView frames = screen.findViewById(R.id.answer_frame_grid);
        waitFor(() -> frames.getAdapter().getItemCount() == 2);
        frames.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        frames.layout(0, 0, 800, 400);
        frames.getChildAt(0).performClick();
        // Clicking the first frame puts its URL, ending in frame-gold.png, on the frame view's
        // tag.
        assertTrue(((String) screen.findViewById(R.id.answer_frame).getTag()).endsWith("frame-gold.png"));
    }

    /**
     * Reads a row's status text from a new view built by the adapter.
     */
    private static String statusOfRow(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.task_share_status)).getText().toString();
    }

    /** The student's app from its start: the task tab's row 练习曲录音 opens its custom task. */
    private DoCustomTaskActivity_V fromTaskTab(String phone) {
        host = (BaseActivity) AppTestSupport.startLoggedIn(server, phone);
        DoCustomTaskActivity_V screen = fromTaskTab(host, "练习曲录音");
        // Keeps the task tab's visible list so the tests can check it after the screen returns.
        list = TaskTabSubviewTest.visibleList(host.findViewById(R.id.main_task_page));
        return screen;
    }

    /** The task tab of the main screen: the row of the title opens its custom task. */
    static DoCustomTaskActivity_V fromTaskTab(BaseActivity main, String title) {
        // Switches to the task tab, waits for the row with the title, clicks its content and runs
        // the next started activity as the answer screen.
        main.findViewById(R.id.main_tab_task).performClick();
        View page = main.findViewById(R.id.main_task_page);
        waitFor(() -> rowOf(TaskTabSubviewTest.visibleList(page), title) != null);
        rowOf(TaskTabSubviewTest.visibleList(page), title).findViewById(R.id.task_share_content).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        DoCustomTaskActivity_V screen = AppTestSupport.next(main);
        waitFor(() -> screen.findViewById(R.id.answer_page) != null);
        return screen;
    }

    /**
     * Returns null while the list is missing or has no row with the title, so the wait can keep
     * polling.
     */
    private static View rowOf(ListView list, String title) {
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.contentEquals(((TextView) row.findViewById(R.id.task_share_title)).getText())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aStudentDoesACustomTaskFromTheTaskTabAndTheListShowsItDone() {
        DoCustomTaskActivity_V screen = fromTaskTab("13800000004");
        // The second row shows description_jxz before submitting and description_ywj once the
        // result has been handed back to host.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(host.getString(R.string.description_jxz), statusOfRow(list, 1));
        assertNotNull(find(screen.getWindow().getDecorView(), "拍下今天练习的乐谱，录一段弹奏，再写下练习心得"));
        addPicture(screen);
        button(screen, R.string.button_submit).performClick();
        clickDialog(R.id.dialog_right_button);
        waitFor(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getCount() == 2 && host.getString(R.string.description_ywj).equals(statusOfRow(list, 1)));
    }

    /**
     * Returns the first ReviewDialog that is still showing among all dialogs shown so far, or
     * null.
     */
    private static ReviewDialog reminder() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ReviewDialog && dialog.isShowing()) {
                return (ReviewDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void onlyReviewShowsTheTaskAloneWithAReminderThatCanBeTurnedOff() {
        // startForResult with true on an expired task shows the task alone, with no tab layout and
        // no answer page, plus a ReviewDialog reminder.
        ElementTask task = task(-1);
        DoCustomTaskActivity_V.startForResult(host, task, true);
        DoCustomTaskActivity_V screen = AppTestSupport.next(host);
        waitFor(() -> !screen.findViewById(R.id.tab_layout).isShown());
        assertNotNull(find(screen.getWindow().getDecorView(), "练习心得"));
        assertNull(screen.findViewById(R.id.answer_page));
        ReviewDialog dialog = reminder();
        assertEquals("作业已过期，只能查看", find(dialog.getWindow().getDecorView(), "作业已过期，只能查看").getText().toString());
        ((android.widget.CheckBox) find(dialog.getWindow().getDecorView(), "不再提示")).setChecked(true);
        // Ticking 不再提示 before 知道了 keeps the reminder from showing when the task is started again.
        find(dialog.getWindow().getDecorView(), "知道了").performClick();

        DoCustomTaskActivity_V.startForResult(host, task, true);
        AppTestSupport.next(host);
        assertNull(reminder());
    }
}
