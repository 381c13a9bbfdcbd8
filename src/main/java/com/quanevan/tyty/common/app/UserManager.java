package com.quanevan.tyty.common.app;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.user.model.MyProfileResponse;

/**
 * Loads what the server knows of the logged-in user into the session.
 */
public class UserManager {

    public boolean isLoggedIn() {
        return AppGlobals.session.token != null;
    }

    public boolean isStudentLogin() {
        return isLoggedIn() && AppGlobals.session.isStudent();
    }

    public boolean isSchoolAdmin() {
        return isLoggedIn() && AppGlobals.session.isAdmin();
    }

    /** Only the principal changes the institution's own settings. */
    public boolean hasPermission(BaseActivity activity) {
        return isLoggedIn() && AppGlobals.session.isPrincipal();
    }

    /** A member the institution keeps to its own content. */
    public boolean isRestrictedUser() {
        return AppGlobals.isContentRestricted() && isStudentLogin();
    }

    public boolean isMallEnabled() {
        return AppGlobals.session.inst != null && AppGlobals.session.inst.mallEnabled;
    }

    /** A student of an institution with a mall goes to the mall first. */
    public boolean shouldOpenMall() {
        return isMallEnabled() && isStudentLogin();
    }

    public void refreshInstitution(ResponseCallback<ServiceResult> callback) {
        WorkcellApi.userService.getInstitution((result, e) -> {
            if (e == null && result != null && result.isSuccess()) {
                AppGlobals.session.inst = result.institution;
                AppGlobals.config.load(result.institution);
                AppGlobals.session.save();
            }
            callback.onFinish(result, e);
        });
    }

    public void loadMyProfile(ResponseCallback<MyProfileResponse> callback) {
        WorkcellApi.userService.getMyProfile(AppGlobals.session.user.userId, (result, e) -> {
            if (e == null && result != null && result.isSuccess()) {
                AppGlobals.session.user = result.userProfile;
                AppGlobals.session.save();
            }
            callback.onFinish(result, e);
        });
    }
}
