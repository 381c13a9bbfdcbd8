/*
 * Sends home-page requests through WorkcellApi.post, each with an endpoint path, its arguments as
 * name-value pairs, and the response class passed along with the callback.
 */
package com.quanevan.service.apppages;

import com.quanevan.service.apppages.model.ManagerModuleSubDataResponse;
import com.quanevan.service.apppages.model.PageConfigResponse;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;

public class MainPageService {

    public void getPageConfig(ResponseCallback<PageConfigResponse> callback) {
        // Takes no arguments; the reply is expected as PageConfigResponse.
        WorkcellApi.post("apppages/getPageConfig", WorkcellApi.args(), PageConfigResponse.class, callback);
    }

    public void getManagerModuleSubData(String subassemblyId, String role, String templateType, ResponseCallback<ManagerModuleSubDataResponse> callback) {
        // Each argument goes under its own name, in the order the method receives them.
        WorkcellApi.post("apppages/getManagerModuleSubData", WorkcellApi.args("subassemblyId", subassemblyId, "role", role, "templateType", templateType),
                ManagerModuleSubDataResponse.class, callback);
    }
}
