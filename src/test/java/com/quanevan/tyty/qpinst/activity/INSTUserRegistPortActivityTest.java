/*
 * Drives the portrait registration screen against the test server, starting it from a logged-in
 * main activity. setUp opens the screen for a new phone and waits until the campus search view is
 * shown. The helpers pick a campus through the search view's own adapter, set the phone, and fill
 * in the name, the SMS code and the agreement before pressing done. The tests cover three cases: a
 * successful registration shows the server-made password and stores the campus and role, a network
 * failure shows an error but keeps the screen open, and a duplicate phone or a wrong code is
 * refused.
 */
package com.quanevan.tyty.qpinst.activity;

import static com.quanevan.tyty.inst.AppTestSupport.next;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.INSTUserRegistActivity;
import com.quanevan.tyty.inst.activity.RegisterSuccessDialog;
import com.quanevan.tyty.inst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.customView.search.AutoCompleteSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class INSTUserRegistPortActivityTest extends ServerTest {

    private MainActivity main;
    /**
     * The registration screen under test, taken as the activity that main started.
     */
    private INSTUserRegistPortActivity activity;

    @Before
    public void setUp() throws Exception {
        main = (MainActivity) AppTestSupport.startLoggedIn(server, "13800000000");
        INSTUserRegistActivity.start(main, "13700000011", false);
        activity = next(main);
        // The search view becoming visible marks the screen as loaded; the campus helpers read its
        // adapter, so tests must not run before this.
        waitFor(() -> activity.findViewById(R.id.search_view).getVisibility() == View.VISIBLE);
    }

    /**
     * There is no real drop-down under Robolectric, so a throwaway ListView on the search view's
     * adapter is passed to the click listener, with index used as both position and id.
     */
    private void pickCampus(int index) {
        AutoCompleteSearchView campus = activity.findViewById(R.id.search_view);
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(campus.getAdapter());
        campus.getOnItemClickListener().onItemClick(dropDown, null, index, index);
    }

    private void phone(String phone) {
        ((EditText) activity.findViewById(R.id.user_regsit_name_et)).setText(phone);
    }

    private void fillAndSend(String smsCode) {
        // The phone is read back from the field so that, when smsCode is null, the code the server
        // issued for that number is typed.
        String phone = ((EditText) activity.findViewById(R.id.user_regsit_name_et)).getText().toString();
        ((EditText) activity.findViewById(R.id.user_regist_enter_realName_edit)).setText("赵校长");
        activity.findViewById(R.id.user_regist_get_code_btn).performClick();
        // The get-code button turning disabled is taken as proof the code was requested, so
        // server.smsCode has a code to return.
        waitFor(() -> !activity.findViewById(R.id.user_regist_get_code_btn).isEnabled());
        ((EditText) activity.findViewById(R.id.user_regist_smscode_et)).setText(smsCode == null ? server.smsCode(phone) : smsCode);
        activity.findViewById(R.id.user_regsit_checkbox_layout).performClick();
        activity.findViewById(R.id.user_regsit_done_btn).performClick();
    }

    @Test
    public void registersAPrincipalOnThePickedCampusWithTheInitialPassword() {
        assertEquals(View.GONE, activity.findViewById(R.id.layout_password).getVisibility());
        assertEquals("确定", ((TextView) activity.findViewById(R.id.user_regsit_done_btn)).getText().toString());
        activity.findViewById(R.id.layout_teacher).performClick();

        // No campus is picked yet, so done is refused with the campus-name toast; the fields stay
        // filled, so the retry below only needs a campus.
        fillAndSend(null);
        assertEquals("请输入校区名称", ShadowToast.getTextOfLatestToast());

        // Campus index 1 is the one the server stores as inst1-west, as checked below.
        pickCampus(1);
        activity.findViewById(R.id.user_regsit_done_btn).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegisterSuccessDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The password is read from the server record instead of being fixed, so the dialog check
        // holds for any generated value; the next line only requires that it is not part of the
        // phone.
        String password = server.userByPhone("13700000011").get("password").getAsString();
        assertEquals("密码：" + password, ((TextView) dialog.findViewById(R.id.register_success_password)).getText().toString());
        assertFalse("13700000011".contains(password));
        assertEquals("inst1-west", server.userByPhone("13700000011").get("instId").getAsString());
        assertEquals("manager", server.userByPhone("13700000011").get("role").getAsString());
        assertEquals(1, server.userByPhone("13700000011").get("adminRole").getAsInt());
    }

    @Test
    public void failedCallsAreShownAndTheScreenStays() {
        pickCampus(0);
        phone("13700000013");
        fillAndSend(null);
        // The base URL changes only after done is pressed, so the code request made inside
        // fillAndSend still reaches the test server, while later calls go to port 1, where nothing
        // answers.
        WorkcellApi.setBaseUrl("http://127.0.0.1:1/");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络连接失败", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_right_button).performClick();
        assertFalse(activity.isFinishing());

        // A second screen opened while the URL still points at port 1 fails its profile load; the
        // toast must appear and the loading indicator must be cleared.
        INSTUserRegistActivity.start(main, "13700000014", false);
        INSTUserRegistPortActivity again = next(main);
        waitFor(() -> ShadowToast.showedToast("获取个人信息失败：网络连接失败"));
        assertFalse(AppTestSupport.loading(again));
    }

    @Test
    public void aPhoneAlreadyOnTheCampusKeepsTheScreenAndAWrongCodeIsRefused() {
        pickCampus(0);
        // This phone is already registered on campus 0 in the server data, so done leads to the
        // duplicate dialog rather than a success.
        phone("13800000003");
        fillAndSend(null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号已在本校区注册，请更换手机号", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_right_button).performClick();
        assertFalse(activity.isFinishing());

        // The code typed on the next line is not the one the server issued, so the server must
        // refuse it and record no campus for this phone.
        phone("13700000012");
        ((EditText) activity.findViewById(R.id.user_regist_smscode_et)).setText("000000");
        activity.findViewById(R.id.user_regsit_done_btn).performClick();
        waitFor(() -> "验证码校验失败：验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.instIdsOf("13700000012").isEmpty());
    }
}
