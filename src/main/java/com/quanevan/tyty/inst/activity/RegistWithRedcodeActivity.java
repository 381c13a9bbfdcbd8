/*
 * Runs a two-step sign-up screen: the user first enters a registration code, which is fetched from
 * the social service, and the app switches to the server the code names. It then shows a form for
 * real name, phone, SMS code, password and gender, and submits it to the user service. A
 * successful registration saves the login, optionally shows a success dialog, refreshes
 * organization info, loads the profile, stores the account, and opens the mall or main screen. The
 * fields regCode and server are set only after the code step succeeds, and the SMS and submit
 * actions dereference regCode, so they depend on that step having run. Back and close actions
 * return from the form to the code panel, or finish when the code panel is showing.
 */
package com.quanevan.tyty.inst.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.RegCodeResponse;
import com.quanevan.service.social.model.SRegCode;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.RegisterOption;
import com.quanevan.service.user.model.SServer;
import com.quanevan.service.user.model.eRegisterType;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.SpannableUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.GetVerificationButton;
import com.quanevan.tyty.inst.ui.start.RegistSelectRoleActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Objects;

import solid.ren.skinlibrary.b.h;

public class RegistWithRedcodeActivity extends BaseActivity {
    /**
     * Set true once the register response passes its check; onExit reads it to decide whether to
     * clear the register dialog state.
     */
    protected boolean registered;
    /**
     * Server taken from the verified code; it is attached to the auth response before the login is
     * saved.
     */
    private SServer server;
    protected LinearLayout redcodeLayout;
    protected Group registerCodeGroup;
    protected LinearLayout registLayout;
    protected ImageView redcodeCloseIcon;
    protected AutoRelativeLayout redcodeCloseParent;
    protected AutoRelativeLayout backParent;
    protected EditText redcodeEdit;
    protected Button redcodeButton;
    protected TextView noCodeTextView;
    protected AutoRelativeLayout titleContainer;
    protected AutoRelativeLayout titleBar;
    /**
     * Null until onRedCodeVerified succeeds; sendVerifyCode and submitRegister both read
     * regCode.code.
     */
    protected SRegCode regCode;

    protected EditText realNameEdit;
    protected EditText phoneEdit;
    protected EditText codeEdit;
    protected EditText passwordEdit;
    protected GetVerificationButton verifyCodeButton;

    protected Button confirmButton;

    protected ImageView passwordVisibleIcon;

    protected TextView maleTab;
    protected TextView femaleTab;
    /**
     * Starts true to match the colors set in initViews; submitRegister maps true to gender 0 and
     * false to gender 1.
     */
    protected boolean maleSelected = true;

    /**
     * The Tmall Genie layout holds the code panel in a Group, while the other layout uses a
     * LinearLayout, so initViews and finishOrBackStep must branch on the same flag.
     */
    protected int getLayoutId() {
        if (AppGlobals.isTmallGenie())
            return R.layout.user_register_layout_tmall_genie;
        else
            return R.layout.user_regist_with_redcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so the TV window flags come first.
        // Listeners are bound after initViews because they need the views to be found.
        super.onCreate(savedInstanceState);
        if (isTvMode()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        initViews();
        bindListeners();
    }

    protected void initViews() {
        // Only one of registerCodeGroup or redcodeLayout is assigned and the other stays null, so
        // every later use checks isTmallGenie first.
        if (AppGlobals.isTmallGenie())
            registerCodeGroup = findView(R.id.group_register_code);
        else
            redcodeLayout = findView(R.id.user_input_redcode_layout);

        registLayout = findView(R.id.user_regist_layout);
        realNameEdit = findView(R.id.user_regist_enter_realName_edit);
        phoneEdit = findView(R.id.user_regist_enter_phone_edit);
        codeEdit = findView(R.id.user_regist_enter_code_edit);
        passwordEdit = findView(R.id.user_regist_enter_password_edit);
        verifyCodeButton = findView(R.id.get_verify_code_btn);
        confirmButton = findView(R.id.confirm_btn);
        if (!isTvMode()) {
            ViewUtils.setSize(confirmButton, com.zhy.autolayout.c.b_2.a(80));
        }
        titleContainer = findView(R.id.rl_title_container);
        titleBar = findView(R.id.rl_title_bar);
        passwordVisibleIcon = this.findView(R.id.password_visible);
        // On TV the eye icon starts hidden and is shown only while the password field has text;
        // see the listeners below.
        if (isTvMode()) {
            passwordVisibleIcon.setVisibility(View.GONE);
        }

        maleTab = this.findView(R.id.user_regist_male);
        femaleTab = this.findView(R.id.user_regist_female);
        // These initial colors mark the male tab as selected, which matches maleSelected = true.
        maleTab.setTextColor(h.a(R.color.ls_color_white));
        femaleTab.setTextColor(h.a(R.color.ls_new_color_main));

        redcodeCloseParent = findView(R.id.user_regist_redcode_close_parent);
        backParent = findView(R.id.user_back_parent);
        redcodeCloseIcon = findView(R.id.user_regist_redcode_close);
        TextView noJoinTeacherTv = findView(R.id.ask_code_for_teacher_tv);
        // ResourceVariant.pick chooses between two resource ids. The chosen key text is
        // highlighted inside the chosen default text with the chosen color.
        int defaultText = com.quanevan.tyty.commonqp.res.ResourceVariant.pick(R.string.description_have_been_in_inst_ask_for_via_code_please, R.string.sale_description_have_been_in_inst_ask_for_via_code_please);
        int key = com.quanevan.tyty.commonqp.res.ResourceVariant.pick(R.string.description_have_been_in_inst, R.string.sale_description_have_been_in_inst);
        noJoinTeacherTv.setText(SpannableUtils.highlight(h.c(defaultText), h.c(key), h.a(com.quanevan.tyty.commonqp.res.ResourceVariant.pick(R.color.ls_color_login , R.color.ls_new_color_theme))));


        redcodeEdit = findView(R.id.redcode_edit);
        redcodeButton = findView(R.id.redcode_button);
        if (!isTvMode()) {
            ViewUtils.setSize(redcodeButton, com.zhy.autolayout.c.b_2.a(80));
        }
        noCodeTextView = findView(R.id.redcode_no_code_tv);
        setResource(noCodeTextView, R.string.button_tmall_new_user_apply);


        // Each field's hint is cleared while it has focus and restored when focus leaves. The same
        // pattern repeats for every field below.
        redcodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    redcodeEdit.setHint("");
                } else {
                    redcodeEdit.setHint(h.c(R.string.description_qzcsr));
                }
            }
        });

        realNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    realNameEdit.setHint("");
                } else {
                    realNameEdit.setHint(h.c(R.string.description_qsrzsxm));
                }
            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    phoneEdit.setHint("");
                } else {
                    phoneEdit.setHint(h.c(R.string.description_qsrsjh));
                }
            }
        });

        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    codeEdit.setHint("");
                } else {
                    codeEdit.setHint(h.c(R.string.description_qsryzm));
                }
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    passwordEdit.setHint("");
                    // On focus, a non-TV screen always shows the eye icon, while TV shows it only
                    // if a password has already been typed.
                    if (passwordEdit.length() > 0 || !isTvMode()) {
                        passwordVisibleIcon.setVisibility(View.VISIBLE);
                    } else {
                        passwordVisibleIcon.setVisibility(View.GONE);
                    }
                } else {
                    passwordEdit.setHint(h.c(R.string.description_qsrmm));
                    // On blur only TV hides the icon; on other screens it stays visible.
                    if (isTvMode()) {
                        passwordVisibleIcon.setVisibility(View.GONE);
                    }
                }
            }
        });

        // On TV the icon tracks whether the field is non-empty. It is hidden before each edit and
        // shown again afterward if length > 0, so clearing the field leaves it hidden.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (isTvMode()) {
                    passwordVisibleIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (isTvMode()) {
                    if (passwordEdit.length() > 0) {
                        passwordVisibleIcon.setVisibility(View.VISIBLE);
                    } else {
                        passwordVisibleIcon.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isTvMode()) {
                    if (passwordEdit.length() > 0) {
                        passwordVisibleIcon.setVisibility(View.VISIBLE);
                    } else {
                        passwordVisibleIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void bindListeners() {
        // A tap on the code button validates the entered code and fetches it; the form only
        // becomes visible after that fetch and the server switch succeed.
        redcodeButton.setOnClickListener(view -> {
            requestRedCode();
        });

        this.noCodeTextView.setOnClickListener(this::onApplyClick);

        this.redcodeCloseIcon.setOnClickListener(this::onRedcodeCloseClick);

        this.redcodeCloseParent.setOnClickListener(this::onRedcodeParentClick);

        this.backParent.setOnClickListener(this::onBackParentClick);

        this.verifyCodeButton.setOnClickListener(this::onVerifyCodeClick);

        this.confirmButton.setOnClickListener(this::onConfirmClick);

        this.passwordVisibleIcon.setOnTouchListener(this::onPasswordVisibleTouch);

        this.maleTab.setOnClickListener(this::onMaleClick);

        this.femaleTab.setOnClickListener(this::onFemaleClick);
    }

    private void onApplyClick(View v) {
        // The first matching flag wins. The plain register screen is checked first, then role
        // selection, and otherwise the sign-up URL is opened, or the no-organization dialog is
        // shown if that URL is empty.
        if (AppGlobals.useUserRegist()) {
            UserRegistActivity.start(hostActivity);
        } else if (AppGlobals.isSelectRoleRegister() || AppGlobals.isTmallGenie()) {
            RegistSelectRoleActivity.start(hostActivity, isTvMode());
        } else {
            if (!TextUtils.isEmpty(GlobalSettings.current.SignUpForUrl))
                HomePageActivity.open(hostActivity, GlobalSettings.current.SignUpForUrl);
            else
                showNoOrgDialog();
        }
    }

    /**
     * The close icon, its parent and the back area all use the same step-back logic as the system
     * back key.
     */
    private void onRedcodeCloseClick(View v) {
        finishOrBackStep();
    }

    private void onRedcodeParentClick(View view) {
        finishOrBackStep();
    }

    private void onBackParentClick(View v) {
        finishOrBackStep();
    }

    private void onVerifyCodeClick(View v) {
        // The phone is validated inside sendVerifyCode, and onCodeSent only starts the countdown
        // when the send reports success.
        sendVerifyCode(phoneEdit.getText().toString(), this::onCodeSent);
    }

    private void onCodeSent(boolean isOk) {
        if (isOk) {
            // Starts a 60-second countdown on the button, but only after a successful send.
            verifyCodeButton.startCountDown(60);
        }
    }

    private void onConfirmClick(View v) {
        submitRegister();
    }

    private boolean onPasswordVisibleTouch(View v, MotionEvent event) {
        // Acts only on ACTION_UP. Returning true consumes every touch event, including
        // ACTION_DOWN, so no click handling runs on the icon.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The type is compared exactly with visible-password|text; any other type, including
            // the initial one, switches to visible.
            if (passwordEdit.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // The icon's selected flag is toggled on its own and is not derived from the input
            // type.
            if (passwordVisibleIcon.isSelected()) {
                passwordVisibleIcon.setSelected(false);
                setResource(passwordVisibleIcon, R.drawable.icon_login_eye_close);
            } else {
                passwordVisibleIcon.setSelected(true);
                setResource(passwordVisibleIcon, R.drawable.icon_login_eye_open);
            }
        }
        return true;
    }

    private void onMaleClick(View v) {
        // Does nothing when male is already selected, so repeated taps keep the current styling.
        if (!maleSelected) {
            maleTab.setTextColor(h.a(R.color.ls_color_white));
            femaleTab.setTextColor(h.a(R.color.ls_new_color_main));

            maleTab.setBackground(h.b(R.drawable.ls_edu_bg_btn_solid_round));
            femaleTab.setBackground(null);
            maleSelected = true;
        }
    }

    private void onFemaleClick(View v) {
        // This mirrors onMaleClick and only changes anything when male was selected.
        if (maleSelected) {
            femaleTab.setTextColor(h.a(R.color.ls_color_white));
            maleTab.setBackground(null);
            maleTab.setTextColor(h.a(R.color.ls_new_color_main));

            femaleTab.setBackground(h.b(R.drawable.ls_edu_bg_btn_solid_round));
            maleSelected = false;
        }
    }

    @Override
    public void onBackPressed() {
        finishOrBackStep();
    }

    protected void submitRegister() {
        // Fields are checked in on-screen order, and the first empty one shows its toast and stops
        // the submit. The password rule check comes only after every field is non-empty.
        if (TextUtils.isEmpty(realNameEdit.getText())) {
            showToast(h.c(R.string.description_qsrndzsxm));
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            showToast(h.c(R.string.desctiption_qsrxshjzsjh));
            return;
        }
        if (TextUtils.isEmpty(codeEdit.getText())) {
            showToast(h.c(R.string.description_qsryzm));
            return;
        }
        if (TextUtils.isEmpty(passwordEdit.getText())) {
            showToast(h.c(R.string.description_qsrmm));
            return;
        }

        if (!PasswordValidator.isValid(passwordEdit.getText().toString())) {
            showToast(h.c(R.string.message_tst_password_input_limit));
            return;
        }

        RegisterOption opt = new RegisterOption();
        opt.nickname = realNameEdit.getText().toString();
        opt.username = phoneEdit.getText().toString();
        opt.password = passwordEdit.getText().toString();
        // The form has a single password field, so the confirmation value is copied from the
        // password.
        opt.repassword = opt.password;
        opt.smsCode = codeEdit.getText().toString();
        // regCode is non-null here because the form is shown only after onRedCodeVerified stores
        // it.
        opt.regCode = regCode.code;
        opt.registerType = eRegisterType.mobile;
        opt.gender = maleSelected ? 0 : 1;

        showToast(h.c(R.string.message_dia_registing));
        showLoading();

        // The request is asynchronous; onRegisterResponse receives the same option object so later
        // steps can reuse the username, password and nickname.
        WorkcellApi.userService.register(opt, (r, e) -> onRegisterResponse(opt, r, e));
    }

    private void onRegisterResponse(RegisterOption opt, AuthResponse response, Exception exception) {
        // If a user is already logged in, the dialog state is reset and the login state is updated
        // before the new login is saved. hideLoading runs whether or not the check passes.
        if (ResponseChecker2.check(this, response, exception, h.c(R.string.message_tst_register), true)) {
            if (AppGlobals.userManager != null && AppGlobals.userManager.isLoggedIn()) {
                RegisterSuccessDialog.reset();
                InputUtils.updateLoginState(getApplication(), false);
            }
            registered = true;
            // Stamps the server from the code step onto the response so that the saved login
            // points at that server.
            response.server = server;
            InputUtils.saveLogin(hostActivity, response, success -> onRegisterSaved(opt, success));
        }
        hideLoading();
    }

    private void onRegisterSaved(RegisterOption opt, boolean isOk) {
        // A failed save does nothing further, and the user stays on the form.
        if (isOk) {
            if (AppGlobals.isRegisterDialogEnabled()) {
                // When the dialog is enabled, doRegister runs through the runAfterRegister
                // callback, and the dialog is shown with an empty result callback.
                InputUtils.runAfterRegister(hostActivity, success -> this.onRegisterFallback(opt, success));
                final RegisterSuccessDialog registerSuccessDialog = new RegisterSuccessDialog(hostActivity);
                registerSuccessDialog.show(false, (success) -> {
                });
            } else {
                doRegister(opt);
            }
        }
    }

    private void onRegisterFallback(RegisterOption opt, boolean isOk) {
        // isOk is ignored, so doRegister runs whatever result the callback reports.
        doRegister(opt);
    }

    private void requestRedCode() {
        // The code is trimmed both here and in the request, so input made only of spaces counts as
        // empty.
        if (TextUtils.isEmpty(redcodeEdit.getText().toString().trim())) {
            showToast(h.c(com.quanevan.tyty.commonqp.res.ResourceVariant.pick(R.string.message_bjyqmbnwk, R.string.sale_message_bjyqmbnwk)));
            return;
        }

        showLoading();
        WorkcellApi.socialService.fetchRegCode(redcodeEdit.getText().toString().trim(), (r, e) -> onRedCodeResponse(r, e));
    }

    private void onRedCodeResponse(RegCodeResponse r, Exception e) {
        // A response that passes the check but has a null regCode leaves the code panel showing.
        // hideLoading runs in every case.
        if (ResponseChecker2.check(r, e, h.c(R.string.description_hqsj))) {
            if ((r.regCode != null)) {
                // The form is revealed only after the server switch reports its result; see
                // onRedCodeVerified.
                InputUtils.switchServer(hostActivity, r.regCode.server, success -> this.onRedCodeVerified(r, success));
            }
        }
        hideLoading();
    }

    private void onRedCodeVerified(RegCodeResponse r, boolean isOk) {
        // On success the code panel is hidden and the form is shown. On Tmall Genie only the Group
        // is hidden; otherwise the code layout and its title bar are hidden.
        if (isOk) {
            this.server = r.regCode.server;
            if (AppGlobals.isTmallGenie()) {
                registerCodeGroup.setVisibility(View.GONE);
            } else {
                redcodeLayout.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);
            }
            registLayout.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
            regCode = r.regCode;
        }
    }

    // region <手机验证>
    private void showNoOrgDialog() {
        // Tells the user that a code is needed; it is used when no sign-up URL is configured.
        TipDialog dialog = new TipDialog(this, true);
        dialog.setMessageText(h.c(R.string.description_xysrbjyqml));
        dialog.setButtonText(h.c(R.string.button_zdl));
        dialog.show();
    }

    private void finishOrBackStep() {
        // If the code panel is visible the screen finishes; if the form is visible it goes back to
        // the code panel. When neither is visible, nothing happens.
        if (AppGlobals.isTmallGenie()) {
            if (registerCodeGroup.getVisibility() == View.VISIBLE) {
                finish();
            } else if (registLayout.getVisibility() == View.VISIBLE) {
                registLayout.setVisibility(View.GONE);
                titleContainer.setVisibility(View.GONE);
                registerCodeGroup.setVisibility(View.VISIBLE);
            }
        } else {
            if (redcodeLayout.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                if (registLayout.getVisibility() == View.VISIBLE) {
                    registLayout.setVisibility(View.GONE);
                    titleContainer.setVisibility(View.GONE);
                    redcodeLayout.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void sendVerifyCode(String phone, BooleanCallback callback) {
        // An invalid phone reports false at once, so the countdown does not start and no request
        // is sent.
        if (!InputUtils.isPhoneNumber(phone)) {
            showToast(h.c(R.string.message_tst_input_correct_phone_num));
            callback.onFinish(false);
            return;
        }

        // Sends regCode.code with the phone, so this requires the code step to have stored
        // regCode.
        WorkcellApi.userService.sendSmsCode(phone, regCode.code, UserService.eSMSType.register, (r, e) -> onSmsSent(callback, r, e));
    }

    private void onSmsSent(BooleanCallback callback, ServiceResult serviceResult, Exception e) {
        // The callback receives the checked result, which is false on an error or a failed
        // response.
        callback.onFinish(ResponseChecker2.check(this, serviceResult, e, h.c(R.string.message_tst_send_verify_code), true));
    }
    // endregion

    private void doRegister(RegisterOption opt) {
        // Without an organization, a dialog explains the failure and its button logs out.
        // Otherwise the institution is refreshed and then the profile is loaded.
        if (!AppGlobals.hasOrganization()) {
            showMessageDialog(h.c(R.string.title_dlsb), h.c(R.string.message_dia_no_organization),
                    h.c(R.string.button_q_ding), this::onDialogConfirm);
        } else {
            AppGlobals.userManager.refreshInstitution((r, e) -> onOrgInfoResponse(opt, r, e));
        }
    }

    private void onOrgInfoResponse(RegisterOption opt, ServiceResult serviceResult, Exception e) {
        // The profile is loaded only when the institution refresh passes its check; on failure the
        // flow stops here.
        if (ResponseChecker2.check(hostActivity, serviceResult, e, h.c(R.string.description_gxjgxx))) {
            AppGlobals.userManager.loadMyProfile((r, ex) -> onProfileLoaded(opt, r, ex));
        }
    }

    private void onProfileLoaded(RegisterOption opt, MyProfileResponse r, Exception e) {
        // The account is stored before the profile check, even when the profile request failed; in
        // that case adminRole falls back to 0.
        AppGlobals.accountStore.addUser(opt.username, opt.password, "", opt.nickname, opt.role, (r == null || r.userProfile == null ? 0 : r.userProfile.adminRole));


        if (ResponseChecker2.check(this, r, e, h.c(R.string.message_tst_get_person_info))) {
            // After a successful profile load, the user goes to the mall or to the main activity
            // from the router, and this screen finishes.
            if (AppGlobals.userManager.shouldOpenMall())
                MallActivity.start(hostActivity);
            else {
                Intent intent = new Intent(hostActivity, AppGlobals.activityRouter.getMainActivityClass());
                // In series-courses mode the main activity receives action=seriesCourses.
                if (com.quanevan.tyty.common.app.AppGlobals.isSeriesCoursesMode()) {
                    intent.putExtra("action", "seriesCourses");
                }
                // The no-animation flag plus overridePendingTransition(0, 0) make the screen
                // change without a transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
            hostActivity.finish();
            hostActivity.overridePendingTransition(0, 0);
        }
    }

    private void onDialogConfirm(View v) {
        // Logs out when the no-organization dialog is confirmed.
        InputUtils.logout(hostActivity);
    }

    public void showMessageDialog(String title, String content, String leftText, MessageDialog.OnButtonClickListener clickListener) {
        MessageDialog dialog = new MessageDialog(hostActivity);

        // Title and message are set only when non-null, so a null argument leaves the dialog's own
        // default text.
        if (!Objects.equals(title, null)) dialog.setTitleText(title);
        if (!Objects.equals(content, null)) dialog.setMessageText(content);

        showDialog(dialog);
        // The single button dismisses the dialog before it calls the optional listener, and
        // cancelling the dialog only dismisses it.
        dialog.setButton(leftText, (view) -> {
            dismissDialog(dialog);
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        });
        dialog.setOnCancelListener(dialogInterface ->
        {
            dismissDialog(dialogInterface);
        });
        dialog.show();
    }

    // Clears the register dialog state when leaving without a completed registration.
    @Override
    protected void onExit() {
        // Reset and release run only when no registration succeeded; after a successful one the
        // dialog state is kept.
        if (!this.registered) {
            RegisterSuccessDialog.reset();
            RegisterSuccessDialog.release();
        }
        super.onExit();
    }
}
