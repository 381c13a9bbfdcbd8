/*
 * Wraps the server's user endpoints: each method posts to one user/ path and hands the callback a
 * result of the class it names. Arguments go as name-value pairs built by WorkcellApi.args, except
 * in register, which posts its whole option object. The methods keep no state and return nothing,
 * so results arrive only through the callbacks.
 */
package com.quanevan.service.user;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.BookRightsResponse;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.StudyClockRecordResponse;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.InstitutionResponse;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.RegisterOption;

public class UserService {

    /**
     * The purpose of an SMS code; sendSmsCode sends it as its type argument.
     */
    public enum eSMSType {
        register
    }

    /**
     * The profile fields updateProfile can change; birthday is the only one.
     */
    public enum eUpdateProfileKey {
        birthday
    }

    /**
     * Sends the phone and registration code; the result is a plain ServiceResult with no data of
     * its own.
     */
    public void sendSmsCode(String phone, String regCode, eSMSType type, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("user/sendSmsCode", WorkcellApi.args("phone", phone, "regCode", regCode, "type", type), ServiceResult.class, callback);
    }

    public void verifySmsCode(String phone, String smsCode, String appSourceCode, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("user/verifySmsCode", WorkcellApi.args("phone", phone, "smsCode", smsCode, "appSourceCode", appSourceCode), ServiceResult.class, callback);
    }

    /**
     * Posts the option object itself rather than name-value pairs; the AuthResponse brings back
     * the token, profile and server.
     */
    public void register(RegisterOption option, ResponseCallback<AuthResponse> callback) {
        WorkcellApi.post("user/register", option, AuthResponse.class, callback);
    }

    public void getMyProfile(String userId, ResponseCallback<MyProfileResponse> callback) {
        WorkcellApi.post("user/getMyProfile", WorkcellApi.args("userId", userId), MyProfileResponse.class, callback);
    }

    public void updateProfile(eUpdateProfileKey key, String value, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("user/updateProfile", WorkcellApi.args("key", key, "value", value), ServiceResult.class, callback);
    }

    public void getInstitution(ResponseCallback<InstitutionResponse> callback) {
        // An empty argument list, so the request names no institution.
        WorkcellApi.post("user/getInstitution", WorkcellApi.args(), InstitutionResponse.class, callback);
    }

    public void getAchievement(String userId, ResponseCallback<GetAchievementResponse> callback) {
        WorkcellApi.post("user/getAchievement", WorkcellApi.args("userId", userId), GetAchievementResponse.class, callback);
    }

    /** The user's study in a month of a year. */
    public void getStudyClockRecord(String userId, String year, String month, ResponseCallback<StudyClockRecordResponse> callback) {
        WorkcellApi.post("user/getStudyClockRecord", WorkcellApi.args("userId", userId, "year", year, "month", month), StudyClockRecordResponse.class, callback);
    }

    /** The books and courses the user studied, latest first. */
    public void getUsageRecords(String userId, int start, int count, ResponseCallback<UserRecordResponse> callback) {
        // start and count page the list and are passed as given.
        WorkcellApi.post("user/getUsageRecords", WorkcellApi.args("userId", userId, "start", start, "count", count), UserRecordResponse.class, callback);
    }

    public void getBookRights(ResponseCallback<BookRightsResponse> callback) {
        // Also sent with an empty argument list.
        WorkcellApi.post("user/getBookRights", WorkcellApi.args(), BookRightsResponse.class, callback);
    }
}
