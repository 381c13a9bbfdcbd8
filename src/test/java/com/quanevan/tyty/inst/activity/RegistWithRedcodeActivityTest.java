/*
 * Tests registration with an invitation code on the screen the launcher opens when nobody is
 * logged in. The code is checked first, and only a code the server accepts reveals the form for
 * name, phone, SMS code, password and gender. Confirming registers the user, saves the login and
 * opens the main screen. Checks on a blank code, a bad phone and a short password answer with a
 * toast at once, while the server refuses a wrong SMS code or an unknown invitation code. Back
 * walks from the form to the code entry, then leaves.
 */
package com.quanevan.tyty.inst.activity;

import static com.quanevan.tyty.inst.AppTestSupport.next;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.LaunchActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistWithRedcodeActivityTest extends ServerTest {

    private RegistWithRedcodeActivity activity;

    @Before
    public void setUp() throws Exception {
        // Without a saved login, the launcher's next screen is expected to be this registration
        // screen.
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity = next(launcher);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean formShown() {
        return activity.findViewById(R.id.user_regist_layout).getVisibility() == View.VISIBLE;
    }

    private void enterCode(String code) {
        type(R.id.redcode_edit, code);
        click(R.id.redcode_button);
    }

    @Test
    public void registersWithACodeAndOpensTheMainScreen() {
        // Spaces around the code do not stop it from being accepted.
        enterCode(" STAR2026 ");
        waitFor(this::formShown);
        assertEquals(View.GONE, activity.findViewById(R.id.user_input_redcode_layout).getVisibility());

        type(R.id.user_regist_enter_realName_edit, "李雷");
        type(R.id.user_regist_enter_phone_edit, "13912345678");
        click(R.id.get_verify_code_btn);
        // The code button stays disabled while the resend countdown runs, which starts at 60
        // seconds.
        waitFor(() -> !activity.findViewById(R.id.get_verify_code_btn).isEnabled());
        assertEquals("60秒后重发", ((android.widget.TextView) activity.findViewById(R.id.get_verify_code_btn)).getText().toString());
        // The code is read from what the server sent for this phone.
        type(R.id.user_regist_enter_code_edit, server.smsCode("13912345678"));
        type(R.id.user_regist_enter_password_edit, "abc12345");
        // Choosing female is stored on the server as gender 1.
        click(R.id.user_regist_female);
        click(R.id.confirm_btn);

        waitFor(activity::isFinishing);
        MainActivity main = next(activity);
        assertNotNull(main);
        // After registration the session holds the entered real name as nickname and the
        // institution of the invitation code.
        assertEquals("李雷", AppGlobals.session.user.nickname);
        assertEquals("inst1", AppGlobals.session.user.instId);
        assertEquals(1, server.userByPhone("13912345678").get("gender").getAsInt());
        // The account store lists the new phone as its first user.
        assertEquals("13912345678", AppGlobals.accountStore.getUsers().get(0).username);

        // The saved login opens the main screen at the next start.
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // At the next start the launcher finishes and starts MainActivity directly.
        waitFor(launcher::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesAnEmptyOrUnknownCode() {
        enterCode("  ");
        // A blank code is refused at once; an unknown one is refused only after the server's
        // answer.
        assertEquals("班级邀请码不能为空", ShadowToast.getTextOfLatestToast());
        enterCode("NOPE");
        waitFor(() -> "获取数据失败：邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(formShown());
    }

    @Test
    public void refusesABadPhoneAWeakPasswordAndAWrongSmsCode() {
        enterCode("STAR2026");
        waitFor(this::formShown);
        type(R.id.user_regist_enter_phone_edit, "12345");
        click(R.id.get_verify_code_btn);
        // An invalid phone is refused at once, and the button stays enabled because no countdown
        // started.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.get_verify_code_btn).isEnabled());

        type(R.id.user_regist_enter_realName_edit, "韩梅梅");
        type(R.id.user_regist_enter_phone_edit, "13912340000");
        type(R.id.user_regist_enter_code_edit, "000000");
        type(R.id.user_regist_enter_password_edit, "abc");
        click(R.id.confirm_btn);
        // A three-character password is refused at once, without waiting for the server.
        assertEquals("密码为6-16位字母或数字", ShadowToast.getTextOfLatestToast());

        type(R.id.user_regist_enter_password_edit, "abc12345");
        click(R.id.confirm_btn);
        // With a valid password the request reaches the server, which rejects the code: no user is
        // created and the screen stays open.
        waitFor(() -> "注册失败：验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.userByPhone("13912340000"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theEyeShowsThePasswordAsTextThenMasksIt() {
        enterCode("STAR2026");
        waitFor(this::formShown);
        EditText password = activity.findViewById(R.id.user_regist_enter_password_edit);
        View eye = activity.findViewById(R.id.password_visible);
        // Each ACTION_UP on the eye toggles the password field between visible text and masked
        // input.
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void backStepsBackFromTheFormThenLeaves() {
        enterCode("STAR2026");
        waitFor(this::formShown);
        // The first back returns from the form to the code entry without finishing; the second
        // back finishes.
        activity.onBackPressed();
        assertFalse(formShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_input_redcode_layout).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACodeTellsToAskForOne() {
        // Without a code, the link shows a message dialog asking for one.
        click(R.id.redcode_no_code_tv);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("需要输入班级邀请码哦", ((android.widget.TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }
}
