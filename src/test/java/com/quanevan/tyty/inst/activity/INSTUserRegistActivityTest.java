/*
 * Drives an institution account's registration of a new phone. It starts from the main screen of a
 * logged-in institution user and goes through the SMS code, password, agreement and, where
 * offered, the subject picker. fill enters the form and is reused by every test. The assertions
 * check both the screens and what StubServer recorded for the new phone. Three seeded institutions
 * are used, for which the tests expect several subjects, a single subject and a mapped subject.
 */
package com.quanevan.tyty.inst.activity;

import static com.quanevan.tyty.inst.AppTestSupport.next;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class INSTUserRegistActivityTest extends ServerTest {

    /** Logged in as the institution's own account, the start opens the main screen; from there the registration. */
    private INSTUserRegistActivity open(String instPhone, String phone) {
        // startLoggedIn returns the screen after the launcher; the cast expects the main screen
        // for this account.
        MainActivity main = (MainActivity) AppTestSupport.startLoggedIn(server, instPhone);
        INSTUserRegistActivity.start(main, phone, true);
        return next(main);
    }

    private void fill(INSTUserRegistActivity activity, String password, boolean agree) {
        // The phone is read back from the form, where start put the number that open passed in.
        String phone = ((EditText) activity.findViewById(R.id.user_regsit_name_et)).getText().toString();
        activity.findViewById(R.id.user_regist_get_code_btn).performClick();
        // The code button turns disabled once the code request has gone out; waiting for that
        // means the server holds a code for this phone before it is read.
        waitFor(() -> !activity.findViewById(R.id.user_regist_get_code_btn).isEnabled());
        ((EditText) activity.findViewById(R.id.user_regist_smscode_et)).setText(server.smsCode(phone));
        ((EditText) activity.findViewById(R.id.user_regist_pwd_et)).setText(password);
        if (agree) {
            // Skipped when agree is false, so the done click meets an unchecked agreement.
            activity.findViewById(R.id.user_regsit_checkbox_layout).performClick();
        }
        activity.findViewById(R.id.user_regsit_done_btn).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void registersTheSubjectsPickedAndCloses() {
        INSTUserRegistActivity activity = open("13800000000", "13700000001");
        fill(activity, "pass1234", true);
        // With several subjects, the done step opens the picker instead of registering at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        android.content.Intent pickerIntent = shadowOf(activity).getNextStartedActivity();
        // The picker is built from the very intent that was started, so it gets the extras the
        // registration screen sent.
        INSTSelectSubjectsActivity picker = Robolectric.buildActivity(INSTSelectSubjectsActivity.class, pickerIntent).setup().get();
        ListView list = picker.findViewById(R.id.select_subjects_list);
        assertEquals(3, list.getCount());
        // Confirming with nothing checked only shows a toast.
        picker.findViewById(R.id.select_subjects_confirm).performClick();
        assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        picker.findViewById(R.id.select_subjects_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegisterSuccessDialog);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("账号：13700000001", text(success, R.id.register_success_account));
        // OK closes the picker with RESULT_CLOSE.
        success.findViewById(R.id.register_success_ok).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(INSTSelectSubjectsActivity.RESULT_CLOSE, shadowOf(picker).getResultCode());

        // Robolectric does not deliver the picker's result by itself, so it is passed back by
        // hand; on RESULT_CLOSE the registration screen finishes too.
        shadowOf(activity).receiveResult(pickerIntent, INSTSelectSubjectsActivity.RESULT_CLOSE, null);
        assertTrue(activity.isFinishing());
        // The two checked rows, 0 and 2, give two institution ids for the new phone.
        assertEquals(java.util.Arrays.asList("inst1-guitar", "inst1-piano"), server.instIdsOf("13700000001"));
    }

    @Test
    public void aSingleSubjectIsRegisteredDirectlyAndAFailureListed() {
        INSTUserRegistActivity activity = open("13800000010", "13700000002");
        fill(activity, "pass1234", true);
        // With a single subject no picker opens, and registration goes straight to the success
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegisterSuccessDialog);
        assertEquals("inst2-piano", server.userByPhone("13700000002").get("instId").getAsString());

        // Registering the same phone again fails; the message dialog names the subject and the
        // server's reason, and ends with a line break.
        INSTUserRegistActivity again = open("13800000010", "13700000002");
        fill(again, "pass1234", true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.quanevan.tyty.common.customView.MessageDialog);
        assertEquals("钢琴注册失败：该手机号已注册\n", text(ShadowDialog.getLatestDialog(), R.id.dialog_message));
    }

    @Test
    public void aShelfReviewInstitutionRegistersItsMappedSubject() {
        INSTUserRegistActivity activity = open("13800000020", "13700000003");
        // For this institution the regist_tv view is hidden, yet registration still succeeds with
        // the mapped subject.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.regist_tv).getVisibility());
        fill(activity, "pass1234", true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegisterSuccessDialog);
        assertEquals("inst3-vocal", server.userByPhone("13700000003").get("instId").getAsString());
    }

    @Test
    public void nothingIsSentBeforeTheAgreementOrWithAWrongCode() {
        INSTUserRegistActivity activity = open("13800000010", "13700000004");
        // Without the agreement, the done click is refused with a toast at once, without waiting
        // for the server.
        fill(activity, "pass1234", false);
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.user_regist_smscode_et)).setText("999999x");
        // Agreeing now, with a code the server never sent, gets a rejection from the server: no
        // user is created and the screen stays open.
        activity.findViewById(R.id.user_regsit_checkbox_layout).performClick();
        activity.findViewById(R.id.user_regsit_done_btn).performClick();
        waitFor(() -> "验证码校验失败：验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.userByPhone("13700000004"));
        assertFalse(activity.isFinishing());
    }
}
