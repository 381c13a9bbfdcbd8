/*
 * Robolectric tests of the teacher's custom task screen and of the server rules behind it. In the
 * first test a task is made through the custom type of the serial assign screen, named in the
 * second-step dialog and published; another account then opens it from its task tab, and the test
 * compares title, description and picture bytes. Other tests start the screen directly from an
 * intent filled by CustomTaskExtras: saving an existing task in place, a task that fails to load,
 * a view-only task, and the naming dialog on its own. The last test checks the content service's
 * 403 replies for other accounts' items.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.eLocalAgcType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.media.MediaCapture;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.DoCustomTaskActivity_V;
import com.quanevan.tyty.qpinst.ui.homework.custom.CreateAgcSecondStepDialogFragment;
import com.quanevan.tyty.qpinst.ui.homework.custom.CustomTaskActivity_V;
import com.quanevan.tyty.qpinst.ui.task.AssignSerialTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.AssignSerialTaskMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomTaskActivityTest extends ServerTest {

    /**
     * The activity the screen is started from; each start or login in a test replaces it.
     */
    private BaseActivity host;

    /** The teacher on the main screen opens the custom task screen as the task editors do. */
    private ActivityController<CustomTaskActivity_V> open(String agcId, boolean editable, boolean newKind) {
        ActivityController<CustomTaskActivity_V> controller = start(agcId, editable, newKind);
        // Waits for the description field, which tests read from or type into right after opening.
        waitFor(() -> controller.get().findViewById(R.id.agc_description) != null);
        return controller;
    }

    /**
     * Sets the global hasNewCustomTask flag before sending the intent, so that the screen starts
     * with the requested kind. The host only records the intent; Robolectric then builds the
     * screen from it and runs it through setup(), and the returned controller drives its later
     * lifecycle.
     */
    private ActivityController<CustomTaskActivity_V> start(String agcId, boolean editable, boolean newKind) {
        host = (BaseActivity) AppTestSupport.startLoggedIn(server, "13800000001");
        AppGlobals.config.hasNewCustomTask = newKind;
        CustomTaskExtras extras = new CustomTaskExtras();
        extras.agcId = agcId;
        extras.localAgcType = eLocalAgcType.CustomTask.name();
        extras.editable = editable;
        Intent intent = new Intent(host, CustomTaskActivity_V.class);
        InputUtils.putParams(intent, extras);
        host.startActivity(intent);
        return Robolectric.buildActivity(CustomTaskActivity_V.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /**
     * Finds the view whose text is 保存 anywhere in the window, or null when the screen has none.
     */
    private static View saveButton(Activity screen) {
        return DoCustomTaskActivityTest.find(screen.getWindow().getDecorView(), "保存");
    }

    /**
     * Reads a stored custom task back from the server, so the test checks what was saved rather
     * than what the screen shows.
     */
    private SAgcContent load(String id) {
        AgcResponse[] reply = new AgcResponse[1];
        WorkcellApi.agcService.getContent(eLocalAgcType.CustomTask, id, eContentType.CustomTask, (r, e) -> reply[0] = r);
        waitFor(() -> reply[0] != null);
        return reply[0].content;
    }

    @Test
    public void theCustomTypeOfTheAssignScreenMakesTheTaskOnThisScreenAndTheStudentOpensIt() throws Exception {
        host = (BaseActivity) AppTestSupport.startLoggedIn(server, "13800000001");
        // The result callback does nothing; the test checks the assign screen's own fields
        // instead.
        AssignSerialTaskMainActivity.start(host, "g1", "钢琴一班", (code, data) -> {
        });
        AssignSerialTaskMainActivity assign = AppTestSupport.next(host);
        ((EditText) assign.findViewById(R.id.assign_task_title)).setText("看谱练琴");
        ((EditText) assign.findViewById(R.id.assign_task_days)).setText("1");
        // One day entered and confirmed gives a day grid with a single cell.
        assign.findViewById(R.id.assign_task_days_ok).performClick();
        waitFor(() -> ((ViewGroup) assign.findViewById(R.id.assign_task_day_grid)).getChildCount() == 1);
        waitForQuietServer();
        ((ViewGroup) assign.findViewById(R.id.assign_task_types)).findViewWithTag(eTaskType.custom).performClick();

        // Tapping the type tagged eTaskType.custom starts the custom task screen for a result,
        // which next() picks up.
        CustomTaskActivity_V screen = AppTestSupport.next(assign);
        ((EditText) screen.findViewById(R.id.agc_description)).setText("每天练琴半小时");
        // The picture bytes are read from the stub server's files and fed to MediaCapture before
        // the add button is pressed. That picture is what the button adds, and the same bytes are
        // compared again at the end.
        byte[] picture = Files.readAllBytes(Paths.get("stubs/server/stubserver/pictures/page-1.png"));
        MediaCapture.feedPicture(picture);
        screen.findViewById(R.id.agc_add_picture).performClick();
        ViewGroup view = (ViewGroup) screen.findViewById(R.id.agc_description).getParent();
        // The description's parent holds the title, the description and the picture strip at
        // indices 0 to 2; the strip gains one child once the picture is added.
        waitFor(() -> ((ViewGroup) view.getChildAt(2)).getChildCount() == 1);
        saveButton(screen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.creation_name)).setText("  练琴打卡 ");
        // The name was entered with surrounding spaces, but the student later sees 练琴打卡, so the
        // saved name is trimmed.
        dialog.findViewById(R.id.btn_save_only).performClick();
        waitFor(screen::isFinishing);
        // Robolectric does not deliver activity results by itself, so the custom screen's result
        // code and intent are handed to the assign screen along with the request it started.
        shadowOf(assign).receiveResult(shadowOf(assign).getNextStartedActivityForResult().intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Once the result is taken, the settings label reads 自定义: followed by the saved name.
        waitFor(() -> "自定义: 练琴打卡".equals(((TextView) assign.findViewById(R.id.assign_task_settings)).getText().toString()));
        AssignSerialTaskMainActivityTest.waitForValidDays(assign);
        assign.findViewById(R.id.assign_task_publish).performClick();
        // Each poll advances the main looper by 100 ms so that delayed work of the publish step
        // can run until the assign screen finishes.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return assign.isFinishing();
        });

        // A second account logs in and opens the task by its title from the task tab.
        DoCustomTaskActivity_V task = DoCustomTaskActivityTest.fromTaskTab((BaseActivity) AppTestSupport.startLoggedIn(server, "13800000004"), "看谱练琴");
        ViewGroup content = (ViewGroup) task.findViewById(R.id.agc_description).getParent();
        assertEquals("练琴打卡", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("每天练琴半小时", ((TextView) content.getChildAt(1)).getText().toString());
        ImageView shown = (ImageView) ((ViewGroup) content.getChildAt(2)).getChildAt(0);
        // The ImageView's tag holds the picture URL, and the bytes behind it must equal the file
        // that was fed.
        try (InputStream in = new URL((String) shown.getTag()).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void anExistingTaskIsSavedInPlaceAndReleasedOnExit() {
        // c2 is a seeded task, opened here as editable and with the new kind.
        ActivityController<CustomTaskActivity_V> controller = open("c2", true, true);
        CustomTaskActivity_V screen = controller.get();
        EditText description = screen.findViewById(R.id.agc_description);
        assertEquals("拍下今天练习的乐谱，录一段弹奏，再写下练习心得", description.getText().toString());
        description.setText("写下练习心得");
        saveButton(screen).performClick();
        waitFor(screen::isFinishing);
        // Saving in place changes the stored description while keeping the stored title.
        assertEquals("写下练习心得", load("c2").description);
        assertEquals("练习心得", load("c2").title);

        // After destroy the content view has no children left, which shows the screen releases its
        // views on exit.
        AgcContentView view = (AgcContentView) description.getParent();
        controller.destroy();
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void aTaskThatFailedToLoadHasNothingToSave() {
        // Both kinds of screen are checked against the id c-gone, which the server has no content
        // for.
        for (boolean newKind : new boolean[]{true, false}) {
            CustomTaskActivity_V screen = start("c-gone", true, newKind).get();
            waitFor(() -> "获取自定义作业失败：内容不存在".equals(ShadowToast.getTextOfLatestToast()));
            // One second on the main looper lets work queued after the failure run before saving
            // is tried; the screen must then stay open.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            saveButton(screen).performClick();
            assertFalse(screen.isFinishing());
            // The toast is reset so that the next kind's wait sees only its own toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void aTaskOnlyForViewingHasNoSaveButton() {
        // Opened as not editable, the description is not an EditText, and there is neither a save
        // button nor an add-picture button.
        CustomTaskActivity_V screen = open("c2", false, false).get();
        assertFalse(screen.findViewById(R.id.agc_description) instanceof EditText);
        assertNull(saveButton(screen));
        assertNull(screen.findViewById(R.id.agc_add_picture));
    }

    @Test
    public void theNamingDialogRefusesAnEmptyNameAndOffersPublishingWhenAllowed() {
        host = (BaseActivity) AppTestSupport.startLoggedIn(server, "13800000001");
        List<String> saved = new ArrayList<>();
        CreateAgcSecondStepDialogFragment fragment = new CreateAgcSecondStepDialogFragment();
        // The listener records the name followed by the publish flag, so 音阶 published gives
        // 音阶true.
        fragment.setSaveListener((name, publish) -> saved.add(name + publish));
        fragment.show(host.getSupportFragmentManager(), "name");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Save-and-publish stays hidden while publishEnabled is not set in the config.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_save_and_publish).getVisibility());
        ((EditText) dialog.findViewById(R.id.creation_name)).setText("   ");
        // A name made only of spaces counts as empty: a toast asks for a name and the listener is
        // not called.
        dialog.findViewById(R.id.btn_save_only).performClick();
        assertEquals("请输入作品名称", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.isEmpty());
        fragment.dismiss();

        // With publishEnabled set before the dialog is shown again, the save-and-publish button
        // works and passes true.
        AppGlobals.config.publishEnabled = true;
        fragment.show(host.getSupportFragmentManager(), "name");
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.creation_name)).setText("音阶");
        dialog.findViewById(R.id.btn_save_and_publish).performClick();
        assertEquals("[音阶true]", saved.toString());
    }

    /**
     * Saves content as the account currently logged in, with both flags false, and returns the
     * whole reply so its code can be checked.
     */
    private AgcResponse save(SAgcContent content) {
        AgcResponse[] reply = new AgcResponse[1];
        WorkcellApi.agcService.saveContent(content, false, false, (r, e) -> reply[0] = r);
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void studentsMakeNoTasksAndChangeOnlyTheirOwnAnswers() {
        // The account logged in here gets 403 when it creates a task but may create an answer,
        // whose new id is kept.
        AppTestSupport.login(server, "13800000002");
        SAgcContent task = new SAgcContent();
        task.contentType = eContentType.CustomTask;
        assertEquals(403, save(task).code);
        SAgcContent answer = new SAgcContent();
        answer.contentType = eContentType.CustomAnswer;
        answer.id = save(answer).content.id;

        // A different account may neither overwrite that answer nor read it; both calls get 403.
        AppTestSupport.login(server, "13800000004");
        assertEquals(403, save(answer).code);
        AgcResponse[] reply = new AgcResponse[1];
        WorkcellApi.agcService.getContent(eLocalAgcType.CustomAnswer, answer.id, eContentType.CustomTask, (r, e) -> reply[0] = r);
        waitFor(() -> reply[0] != null);
        assertEquals(403, reply[0].code);
    }
}
