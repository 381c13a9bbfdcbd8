package com.quanevan.service.register;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.AutonomouslyRegisterResponse;
import com.quanevan.service.social.model.InstSubject;

import java.util.List;

public class RegisterService {

    /** Registers a member account for each subject; instId is null unless an institution is bound. */
    public void autonomouslyRegister(String instId, String username, String password, List<InstSubject> subjects, ResponseCallback<AutonomouslyRegisterResponse> callback) {
        WorkcellApi.post("register/autonomouslyRegister", WorkcellApi.args("instId", instId, "username", username, "password", password, "subjects", subjects), AutonomouslyRegisterResponse.class, callback);
    }
}
