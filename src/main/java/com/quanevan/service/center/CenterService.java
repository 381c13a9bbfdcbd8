/*
 * Sends one self-registration request to center/autonomouslyRegister, with the person's name,
 * credentials, institution, channel, role, time type, merchant account and SMS code.
 */
package com.quanevan.service.center;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.AutonomouslyRegisterResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.eTimeType;

public class CenterService {

    /**
     * args stores every value as Object, so channel is boxed as an Integer and Gson writes the two
     * enums according to their runtime types.
     */
    public void autonomouslyRegister(String realName, String username, String password, String instId, int channel, eGroupRole role, eTimeType timeType, String merchantAccount, String smsCode, ResponseCallback<AutonomouslyRegisterResponse> callback) {
        WorkcellApi.post("center/autonomouslyRegister", WorkcellApi.args("realName", realName, "username", username, "password", password, "instId", instId,
                "channel", channel, "role", role, "timeType", timeType, "merchantAccount", merchantAccount, "smsCode", smsCode), AutonomouslyRegisterResponse.class, callback);
    }
}
