/*
 * Builds the portrait registration screen and, in the QP build, registers the account directly
 * from this page instead of going through subject loading. On start, the QP build fetches the
 * current user's profile to decide whether a campus must be picked. The user then picks a role and
 * fills the form. The button checks the fields before asking for SMS verification. loadSubjects
 * then sends the name, phone, SMS code, role, campus and a freshly generated 8-digit password, and
 * on success shows the account and that password. Fields such as noCampus, selectedCampus,
 * groupRole and initialPassword carry state between these steps.
 */
package com.quanevan.tyty.qpinst.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.AutonomouslyRegisterResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.INSTUserRegistActivity;
import com.quanevan.tyty.inst.activity.RegisterSuccessDialog;
import com.quanevan.tyty.inst.customView.search.CampusOption;
import com.quanevan.tyty.inst.customView.search.CampusItem;
import com.quanevan.tyty.qpinst.customView.search.AutoCompleteSearchView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 注册页面 竖版
 * 不加载科目直接注册
 */
public class INSTUserRegistPortActivity extends INSTUserRegistActivity {
    private EditText realNameEdit;
    private AutoCompleteSearchView campusSearchView;
    /**
     * Set only when the user picks an entry in the campus search view, so it stays null until
     * then; a later pick with no option leaves the earlier choice in place.
     */
    private CampusItem selectedCampus;
    private AutoRelativeLayout layoutPassword;
    /**
     * Starts as member and is switched only by the two role layouts; the value at submit time is
     * what the registration request carries.
     */
    private eGroupRole groupRole = eGroupRole.groupMember;
    private AutoLinearLayout layoutNickname, layoutMember, layoutTeacher, layoutSelectRole;
    private ImageView teacherIv, memberIv;
    private TextView teacherTv, memberTv;
    /**
     * True when the profile lists at most one campus; the campus check is then skipped and the
     * current user's id is sent in place of a campus id.
     */
    private boolean noCampus;
    private List<SCampus> campusList;
    /**
     * Filled in loadSubjects just before the register request, and shown by loginAfterRegist, so
     * the request has to run first or the dialog would show null.
     */
    private String initialPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inst_user_regist_portrait;
    }
    @Override
    protected boolean isPortraitLayout() {
        return true;
    }
    @Override
    protected boolean isLandscapeLayout() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initViews() {
        super.initViews();
        realNameEdit = findView(R.id.user_regist_enter_realName_edit);
        campusSearchView = findView(R.id.search_view);
        layoutPassword = findView(R.id.layout_password);
        layoutNickname = findView(R.id.layout_nickname);
        layoutMember = findView(R.id.layout_member);
        layoutTeacher = findView(R.id.layout_teacher);
        layoutSelectRole = findView(R.id.layout_select_role);
        teacherTv = findView(R.id.user_teacher_tv);
        memberTv = findView(R.id.user_member_tv);
        teacherIv = findView(R.id.user_teacher_iv);
        memberIv = findView(R.id.user_member_iv);

        // Only the QP build shows the role and nickname rows, loads campus options and gives the
        // button its own validation; other builds just reveal the password row.
        if (AppGlobals.isQpVersion()) {
            layoutSelectRole.setVisibility(View.VISIBLE);
            layoutNickname.setVisibility(View.VISIBLE);
            loadCampusOptions();
            registButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 注册
                    if (agreementHelper.isNotAgreed(registButton)) {
                        return;
                    }
                    if (TextUtils.isEmpty(realNameEdit.getText())) {
                        showToast(h.c( R.string.description_qsrndzsxm));
                        return;
                    }
                    if (!InputUtils.isPhoneNumber(InputUtils.getText(nameEditText))) {
                        ToastUtil.makeText(getActivity(), h.c( com.quanevan.tyty.common.R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(InputUtils.getText(smsCodeEditText))) {
                        showToast(h.c( R.string.message_tst_please_enter_verification_code));
                        return;
                    }
                    // A campus is demanded only while the search view is shown, i.e. when more
                    // than one campus was loaded.
                    if (!noCampus) {
                        if (selectedCampus == null) {
                            showToast(h.c( R.string.description_input_business_name));
                            return;
                        }
                    }
                    verifySmsCode();
                }
            });
        } else {
            layoutPassword.setVisibility(View.VISIBLE);
        }
        // Clears the hint while the field has focus and puts it back when focus leaves.
        realNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    realNameEdit.setHint("");
                } else {
                    realNameEdit.setHint(h.c( R.string.description_qsrzsxm));
                }
            }
        });

        layoutMember.setOnClickListener(this::selectMemberRole);
        layoutTeacher.setOnClickListener(this::selectTeacherRole);
        h.a(registButton, R.string.button_q_ding_confirm);
    }

    /**
     * Highlights the member choice, resets the teacher choice to its unselected look and records
     * the member role; kept as a mirror of selectTeacherRole, so style changes need making in
     * both.
     */
    private void selectMemberRole(View view) {
        memberTv.setTextColor(h.a(R.color.ls_color_theme));
        memberIv.setImageResource(R.drawable.icon_member_selected_portrait);
        teacherTv.setTextColor(h.a(R.color.ls_new_color_main));
        teacherIv.setImageResource(R.drawable.icon_headmaster_unselect_portrait);
        layoutMember.setBackground(h.b(R.drawable.ls_qp_shape_stroke_theme_radius_30));
        layoutTeacher.setBackground(null);
        groupRole = eGroupRole.groupMember;
    }

    private void selectTeacherRole(View view) {
        memberTv.setTextColor(h.a(R.color.ls_new_color_main));
        memberIv.setImageResource(R.drawable.icon_member_unselect_portrait);
        teacherTv.setTextColor(h.a(R.color.ls_color_theme));
        teacherIv.setImageResource(R.drawable.icon_headmaster_selected_portrait);
        layoutTeacher.setBackground(h.b(R.drawable.ls_qp_shape_stroke_theme_radius_30));
        layoutMember.setBackground(null);
        groupRole = eGroupRole.groupTeacher; // 校长
    }

    /**
     * Shows the loading indicator until the profile arrives; both the failure return and the
     * normal path hide it again.
     */
    private void loadCampusOptions() {
        showLoading();
        WorkcellApi.userService.getMyProfile(AppGlobals.session.user.userId, new ResponseCallback() {
            @Override
            public void onFinish(Object response, Exception exception) {
                handleProfile((MyProfileResponse) response, exception);
            }
            public void handleProfile(MyProfileResponse profile, Exception e) {
                if (!ResponseChecker2.check(getActivity(), profile, e, h.c(R.string.message_tst_get_person_info))) {
                    hideLoading();
                    return;
                }
                campusList = profile.schoolsAndCourses;
                // The search view appears only for two or more campuses; e.g. a profile with one
                // campus, or none, sets noCampus and hides it.
                if (campusList != null && campusList.size() > 1) {
                    List<CampusOption> campusOptions = new ArrayList<>();
                    for (int i = 0; i < campusList.size(); i++) {
                        CampusOption option = new CampusOption();
                        CampusItem campusItem = new CampusItem();
                        campusItem.id = campusList.get(i).instId;
                        // The item keeps the campus's instId plus its position in campusList as a
                        // string, e.g. the third campus gets index "2".
                        campusItem.index = String.valueOf(i);
                        option.title = campusList.get(i).title;
                        option.data = campusItem;
                        campusOptions.add(option);
                    }
                    String hint = h.c(R.string.description_input_business_name);
                    campusSearchView.setOptions(getActivity(), campusOptions, hint, this::setSelectedCampus);
                    campusSearchView.setVisibility(View.VISIBLE);
                    noCampus = false;
                } else {
                    noCampus = true;
                    campusSearchView.setVisibility(View.GONE);
                }
                hideLoading();
            }
            // A null option is ignored rather than clearing selectedCampus.
            private void setSelectedCampus(CampusOption option, String input ) {
                if (option != null){
                    selectedCampus= (CampusItem) option.data;
                }
            }
        });
    }

    @Override
    public void loadSubjects() {
        // Outside the QP build the parent's subject loading runs unchanged.
        if (!AppGlobals.isQpVersion()) {
            super.loadSubjects();
        } else {
            // Draws 0 to 99999999 and zero-pads to 8 digits, e.g. 4271 becomes "00004271".
            initialPassword = String.format("%08d", new SecureRandom().nextInt(100000000));
            // The campus argument is the user's own id when noCampus is set, otherwise the
            // selected campus id, or null if none was picked.
            WorkcellApi.centerService.autonomouslyRegister(
                    InputUtils.getText(realNameEdit),//姓名
                    InputUtils.getText(nameEditText),//手机号码即用户名
                    initialPassword,//随机生成的初始密码
                    noCampus?AppGlobals.session.user.userId: selectedCampus !=null?selectedCampus.id:null,
                    0,        //用来标识客户信息渠道，默认为0
                    groupRole,  //群组角色
                    eTimeType.end,//服务期类型
                    null,//商家账号
                    InputUtils.getText(smsCodeEditText),
                    new ResponseCallback() {
                        @Override
                        public void onFinish(Object response, Exception exception) {
                            handleRegistResponse((AutonomouslyRegisterResponse) response, exception);
                        }

                        public void handleRegistResponse(AutonomouslyRegisterResponse response, Exception e) {
                            hideLoading();
                            // A passing check goes on to show the account; any other result shows
                            // a dialog with the server message, or a network-error text when there
                            // was no response.
                            if (ResponseChecker2.check(getActivity(), response, e, h.c( R.string.message_tst_register), false, false)) {
                                loginAfterRegist();
                            } else {
                                MessageDialog messageDialog = new MessageDialog(getActivity());
                                messageDialog.setMessageText(response != null ? response.message : h.c(R.string.response_network_error));
                                messageDialog.setMessageGravity(Gravity.CENTER);
                                messageDialog.setButton(h.c( R.string.button_zdl), (View v) -> handleRetry(response, v));
                                messageDialog.show();
                            }
                        }

                        private void handleRetry(AutonomouslyRegisterResponse response, View v) {
                            // Closes the activity when a response came back with a code other than
                            // -2; with code -2 or no response at all the page stays open so the
                            // form can be sent again.
                            if (response != null && response.code != -2) {
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Shows the phone number as the account name together with the password generated for this
     * registration.
     */
    public void loginAfterRegist() {
        RegisterSuccessDialog dialog = new RegisterSuccessDialog(getActivity());
        dialog.showAccount(InputUtils.getText(nameEditText), initialPassword);
    }
}
