/*
 * Registers a new account from a phone number, password and SMS code, with a 60-second countdown
 * on the code button after each accepted send request. The register button checks its inputs
 * locally and then runs a chain of requests: verifySmsCode, then loadSubjects, then one of the
 * register calls. Each step goes on only when ResponseChecker2.check accepts the response.
 * loadSubjects chooses how the subjects are picked: every returned subject for a bound
 * institution, direct registration for a single subject or a mapped shelf-review subject, and
 * otherwise a subject-selection screen. The keyboard layout listener and the agreement helper are
 * set up in onCreate and initViews and released in onDestroy.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.global.ServiceGlobals;
import com.quanevan.service.social.model.AutonomouslyRegisterResponse;
import com.quanevan.service.social.model.InstSubject;
import com.quanevan.service.social.model.InstSubjectsInfoRes;
import com.quanevan.service.user.UserService;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltCheckBox;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.AgreementHelper;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.common.tools.SoftKeyboardLayoutListener;
import com.quanevan.tyty.common.ui.ViewSizeHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.GetVerificationButton;
import com.quanevan.tyty.qpinst.activity.INSTUserRegistPortActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * onCreate inflates whatever getLayoutId returns, so a subclass can swap the layout as long as it
 * keeps the same view ids that initViews looks up.
 */
public class INSTUserRegistActivity extends BaseActivity {

    protected EditText nameEditText, smsCodeEditText, passwordEditText;
    protected ImageView passwordVisibleButton;
    protected GetVerificationButton getCodeButton;
    protected ColorFiltButton registButton;
    protected TextView registTextView;
    protected ColorFiltCheckBox agreementCheckBox;
    protected TextView agreementTextView;
    protected View agreementLayout;
    /**
     * Created in onCreate before initViews, because initViews binds the agreement views to it.
     * onDestroy releases it and nulls it.
     */
    protected AgreementHelper agreementHelper;

    /**
     * Kept as a field so that onDestroy can remove this same listener instance from the decor
     * view's ViewTreeObserver.
     */
    protected ViewTreeObserver.OnGlobalLayoutListener layoutListener;


    protected AutoLinearLayout mainLayout;

    /**
     * isInst true opens this activity and false opens INSTUserRegistPortActivity. userName is
     * passed as the "phone" extra, which initViews copies into the phone field.
     */
    public static void start(BaseActivity activity, String userName, boolean isInst) {
        Intent intent = new Intent(activity, isInst ? INSTUserRegistActivity.class : INSTUserRegistPortActivity.class);
        intent.putExtra("phone", userName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: the layout must be inflated before any findView call, and
        // agreementHelper must exist before initViews calls bind on it.
        setContentView(getLayoutId());
        agreementHelper = new AgreementHelper(getActivity());
        initViews();
    }

    /**
     * True whenever the app is in review mode. Otherwise it is true only when the shelf review
     * config lists the id from getInstId. initViews uses the result to hide the link text.
     */
    private boolean isShelfReviewUser() {
        if (AppGlobals.isReviewMode()) {
            return true;
        } else {
            return AppGlobals.config.shelfReviewConfig.isShelfReviewInst(getInstId());
        }
    }

    protected void initViews() {

        agreementLayout = findView(R.id.user_regsit_checkbox_layout);
        agreementCheckBox = findView(R.id.user_regsit_checkbox);
        agreementTextView = findView(R.id.user_regsit_checkbox_text);
        agreementHelper.bind(agreementLayout, agreementCheckBox, agreementTextView);

        mainLayout = findView(R.id.all_main);
        nameEditText = findView(R.id.user_regsit_name_et);
        passwordEditText = findView(R.id.user_regist_pwd_et);
        smsCodeEditText = findView(R.id.user_regist_smscode_et);
        getCodeButton = findView(R.id.user_regist_get_code_btn);
        passwordVisibleButton = findView(R.id.user_regist_visible_btn);
        registButton = findView(R.id.user_regsit_done_btn);

        // In landscape the eye icon starts hidden and comes back only once the password field has
        // text. In portrait the register button is resized by 80 instead.
        if (isLandscape()) {
            passwordVisibleButton.setVisibility(View.GONE);
        } else {
            ViewSizeHelper.adjustSize(registButton, 80);
        }

        registTextView = findView(R.id.regist_tv);
        registTextView.setVisibility(isShelfReviewUser() ? View.GONE : View.VISIBLE);


        SoftKeyboardLayoutListener listener = new SoftKeyboardLayoutListener(getActivity());

        // The keyboard offset is scaled from 65 in landscape or 75 in portrait. The listener is
        // added to the decor view's observer, so it runs on every global layout pass until
        // onDestroy removes it.
        layoutListener = listener.createListener(mainLayout, AppGlobals.screen.scaler.scaleWidth(isLandscape() ? 65 : 75), null);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // 上一个界面传递过来的手机号码
        String phone = getIntent().getStringExtra("phone");
        // Without the extra, the phone field keeps whatever the layout gives it.
        if (phone != null) {
            nameEditText.setText(phone);
        }

        // Toggles only on ACTION_UP, but returns true for every event, so the view consumes the
        // whole gesture. The input type switches between the visible-password variant and text
        // plus password. The selected state and the eye icon flip on their own, so they match the
        // input type only while all three start in step.
        passwordVisibleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (passwordEditText.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                        passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    if (passwordVisibleButton.isSelected()) {
                        passwordVisibleButton.setSelected(false);
                        setResource(passwordVisibleButton, R.drawable.icon_login_eye_close);
                    } else {
                        passwordVisibleButton.setSelected(true);
                        setResource(passwordVisibleButton, R.drawable.icon_login_eye_open);
                    }
                    // Puts the cursor back at the end of the text after the input type has
                    // changed.
                    passwordEditText.setSelection(passwordEditText.getText().length());
                }
                return true;
            }
        });

        // Clears the hint while the field has focus and restores the phone-number hint when focus
        // leaves.
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    nameEditText.setHint("");
                else
                    nameEditText.setHint(h.c(R.string.description_qsrsjh));
            }
        });
        // On focus, in landscape, the eye icon shows only when the field already has text; in
        // portrait it always shows. On losing focus it is hidden in landscape only.
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordEditText.setHint("");
                    if (passwordEditText.length() <= 0 && isLandscape()) {
                        passwordVisibleButton.setVisibility(View.GONE);
                    } else
                        passwordVisibleButton.setVisibility(View.VISIBLE);
                } else {
                    passwordEditText.setHint(h.c(R.string.description_qsrmm));
                    if (isLandscape())
                        passwordVisibleButton.setVisibility(View.GONE);
                }
            }
        });
        // In landscape the icon follows whether the field has text. beforeTextChanged hides it,
        // then onTextChanged and afterTextChanged set it from the new length. For example, typing
        // the first character hides it and then shows it, and deleting the last character leaves
        // it hidden.
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (isLandscape())
                    passwordVisibleButton.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isLandscape()) {
                    if (passwordEditText.length() > 0) {
                        passwordVisibleButton.setVisibility(View.VISIBLE);
                    } else {
                        passwordVisibleButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isLandscape()) {
                    if (passwordEditText.length() > 0) {
                        passwordVisibleButton.setVisibility(View.VISIBLE);
                    } else {
                        passwordVisibleButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        smsCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    smsCodeEditText.setHint("");
                } else {
                    smsCodeEditText.setHint(h.c(R.string.description_qsryzm));
                }
            }
        });

        // The phone number is checked with InputUtils.isPhoneNumber first. An invalid number shows
        // a toast and sends no request.
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!InputUtils.isPhoneNumber(InputUtils.getText(nameEditText))) {
                    ToastUtil.makeText(getActivity(), h.c(com.quanevan.tyty.common.R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
                    return;
                }

                sendVerificationCode(InputUtils.getText(nameEditText));
            }
        });

        h.a(registButton, R.string.button_regist);
        registButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: agreement, phone format, non-empty password, non-empty
                // code. The first check that fails shows its message and stops, so verifySmsCode
                // starts only when all four pass.
                if (agreementHelper.isNotAgreed(registButton)) return;
                if (!InputUtils.isPhoneNumber(InputUtils.getText(nameEditText))) {
                    ToastUtil.makeText(getActivity(), h.c(com.quanevan.tyty.common.R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(InputUtils.getText(passwordEditText))) {
                    showToast(h.c(R.string.description_qsrmm));
                    return;
                }
                if (TextUtils.isEmpty(InputUtils.getText(smsCodeEditText))) {
                    showToast(h.c(R.string.message_tst_please_enter_verification_code));
                    return;
                }

                verifySmsCode();
            }
        });

        // Both back controls close the screen without setting a result.
        findView(R.id.user_regist_back_btn).setOnClickListener(v -> finish());
        findView(R.id.user_back_parent).setOnClickListener(v -> finish());

        registTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The router picks the target activity class by orientation. Only RESULT_OK from
                // it closes this screen too; any other result code leaves the form open.
                Intent intent = new Intent(getActivity(), AppGlobals.activityRouter.getActivityClass(isLandscape()));
                getActivity().startForResult(intent, (resultCode, data) -> handleResult(resultCode, data));
            }

            private void handleResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
            }
        });
    }

    /**
     * Only a verified code leads on to loadSubjects. Failure is reported by ResponseChecker2.check and
     * ends the flow.
     */
    protected void verifySmsCode() {
        // Sends the phone number, the typed code and the configured app source code.
        WorkcellApi.userService.verifySmsCode(InputUtils.getText(nameEditText), InputUtils.getText(smsCodeEditText), ServiceGlobals.settings.registerSettings.appSourceCode, new ResponseCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult result, Exception e) {
                if (ResponseChecker2.check(getActivity(), result, e, h.c(R.string.description_yzmxy), false, true)) {
                    loadSubjects();
                }
            }
        });
    }

    /**
     * Returns the bound institution id when the app is bound to one, and the signed-in user's id
     * otherwise. isShelfReviewUser and loadSubjects both depend on this choice.
     */
    private String getInstId() {
        String userId;
        if (AppGlobals.isBoundInst()) {
            userId = AppGlobals.getBoundInstId();
        } else {
            userId = AppGlobals.session.user.userId;
        }
        return userId;
    }

    //加载机构下的科目列表
    protected void loadSubjects() {
        String userId = getInstId();

        WorkcellApi.subjectService.getInstSubjects(userId, new ResponseCallback<InstSubjectsInfoRes>() {
            @Override
            public void onFinish(InstSubjectsInfoRes result, Exception e) {
                if (ResponseChecker2.check(getActivity(), result, e)) {
                    // A bound institution registers with the full subject list at once and skips
                    // any selection.
                    if (AppGlobals.isBoundInst()) {
                        registWithSubjects(result.subjects);
                    } else {
                        // Only a list of exactly one subject registers directly. An empty list,
                        // like a longer one, goes on to the shelf-review lookup or the selection
                        // screen.
                        if (result.subjects.size() == 1) {
                            registWithSingleSubject(result.subjects);
                        } else {
                            // For a shelf-review institution, the config map turns userId into a
                            // third-party id. If a subject matches that id, registration uses just
                            // that subject and returns. If none matches, the code falls through to
                            // the selection screen.
                            if (AppGlobals.config.shelfReviewConfig.isShelfReviewInst(userId)) {
                                String thirdPartyId = (String) AppGlobals.config.shelfReviewConfig.getShelfInstIdMap().get(userId);
                                InstSubject subject = result.getSubjectByInstId(thirdPartyId);
                                if (subject != null) {
                                    registWithSingleSubject(new ArrayList<>(Arrays.asList(subject)));
                                    return;
                                }
                            }
                            //显示科目列表界面
                            INSTSelectSubjectsActivity.start(isLandscape(), getActivity(), InputUtils.getText(nameEditText), InputUtils.getText(passwordEditText), result, new ActivityResultCallback() {
                                @Override
                                public void onActivityForResult(int resultCode, Intent data) {
                                    if (resultCode == INSTSelectSubjectsActivity.RESULT_CLOSE) {
                                        finish();
                                    }
                                }
                            });
                        }
                    }

                }
            }
        });
    }

    /**
     * Shows a loading indicator and hides it on every response before checking it. Failures
     * alongside at least one success open the failure dialog and then the success dialog. Failures
     * alone open only the failure dialog. No failures shows success directly.
     */
    private void registWithSubjects(List<InstSubject> instSubjects) {
        showLoading();
        WorkcellApi.registerService.autonomouslyRegister(AppGlobals.getBoundRegisterInstId(), InputUtils.getText(nameEditText), InputUtils.getText(passwordEditText), instSubjects, new ResponseCallback<AutonomouslyRegisterResponse>() {
            @Override
            public void onFinish(AutonomouslyRegisterResponse result, Exception e) {
                hideLoading();
                if (ResponseChecker2.check(getActivity(), result, e, h.c(R.string.message_tst_register), false, true)) {
                    if (result.failedList != null && result.failedList.size() > 0) {
                        String message = buildFailedMessage(result.failedList);
                        if (result.successList != null && result.successList.size() > 0) {
                            //有成功,也有失败
                            showRegistFailDialog(message, true);
                        } else {
                            //完全失败
                            showRegistFailDialog(message, false);
                        }
                    } else {
                        //完全成功
                        showRegistSuccess();
                    }
                } else {
                    // When the response is rejected, sets RESULT_CLOSE and finishes. This is the
                    // same code the selection-screen callback in loadSubjects treats as a request
                    // to close.
                    Intent intent = new Intent();
                    setResult(INSTSelectSubjectsActivity.RESULT_CLOSE, intent);
                    finish();
                }
            }
        });
    }

    /**
     * instid stays null unless the app is bound. The calls from loadSubjects come only from its
     * unbound branch, so there it is null. There is no loading indicator here, and a rejected
     * response leaves the screen open with only the checker's report.
     */
    private void registWithSingleSubject(List<InstSubject> instSubjects) {
        String instid = null;
        if (AppGlobals.isBoundInst()) {
            instid = AppGlobals.getBoundRegisterInstId();
        }
        WorkcellApi.registerService.autonomouslyRegister(instid, InputUtils.getText(nameEditText), InputUtils.getText(passwordEditText), instSubjects, new ResponseCallback<AutonomouslyRegisterResponse>() {
            @Override
            public void onFinish(AutonomouslyRegisterResponse result, Exception e) {
                if (ResponseChecker2.check(getActivity(), result, e, h.c(R.string.message_tst_register), false, true)) {
                    if (result.failedList != null && result.failedList.size() > 0) {
                        String message = buildFailedMessage(result.failedList);
                        showRegistFailDialog(message, false);
                    } else {
                        showRegistSuccess();
                    }
                }
            }
        });
    }

    /**
     * When showSuccessDialog is true, tapping the dialog button opens the success dialog next.
     * When it is false, the tap does nothing further here.
     */
    protected void showRegistFailDialog(String message, boolean showSuccessDialog) {
        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitleText(h.c(R.string.title_qxdj));
        messageDialog.setMessageText(message);
        messageDialog.setButton(h.c(com.quanevan.tyty.common.R.string.button_wzdl_le), new MessageDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (showSuccessDialog)
                    showRegistSuccess();
            }
        });
        messageDialog.show();
    }

    /**
     * Shows the phone number and password as the new account. onCleanUp dismisses any such dialog
     * still showing.
     */
    protected void showRegistSuccess() {
        // 注册并注册课程成功
        RegisterSuccessDialog dialog = new RegisterSuccessDialog(getActivity());
        dialog.showAccount(InputUtils.getText(nameEditText), InputUtils.getText(passwordEditText));
    }

    /**
     * Builds one line per failed subject from the format string, the subject's display name and
     * its own message, or a default message when that one is empty. Each line ends with a newline,
     * so two failures give two newline-terminated lines and an empty list gives an empty string.
     */
    protected String buildFailedMessage(List<InstSubject> failedList) {
        StringBuilder buffer = new StringBuilder();
        String formatStr = h.c(R.string.description_xkzcsb);
        String failedMsg = h.c(R.string.description_qcs);
        //拼接失败的信息
        for (int i = 0; i < failedList.size(); i++) {
            String itemMsg = failedMsg;
            if (!TextUtils.isEmpty(failedList.get(i).message)) {
                itemMsg = failedList.get(i).message;
            }
            String item = String.format(formatStr, failedList.get(i).getShowName(), itemMsg);
            buffer.append(item).append("\n");
        }
        return buffer.toString();
    }

    private void sendVerificationCode(String phone) {

        // Requests a register-type SMS. A rejected request resets the button so it can be tapped
        // again. On success the 60-second countdown starts only if the activity is still active,
        // so a closed screen never starts it.
        WorkcellApi.userService.sendSmsCode(phone, null, UserService.eSMSType.register, new ResponseCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult result, Exception exception) {
                if (!ResponseChecker2.check(getActivity(), result, exception, h.c(R.string.tst_q_qiu), true)) {
                    getCodeButton.reset();
                } else {
                    if (isActive()) {
                        getCodeButton.startCountDown(60);
                    }
                }
            }
        });
    }


    @Override
    protected void onCleanUp() {
        // Closes any success dialog still showing before the base cleanup runs.
        RegisterSuccessDialog.dismissShowing();
        super.onCleanUp();
    }

    protected int getLayoutId() {
        return R.layout.activity_inst_user_regist;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initViews never created the listener.
        if (layoutListener != null)
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

        if (agreementHelper != null) {
            agreementHelper.release();
            agreementHelper = null;
        }
    }
}
