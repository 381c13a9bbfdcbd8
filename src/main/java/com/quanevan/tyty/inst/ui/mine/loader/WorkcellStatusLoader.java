package com.quanevan.tyty.inst.ui.mine.loader;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.WorkcellStatusResponse;

/**
 * Loads the students' states of one assigned homework, of one day or (date null) of all days.
 */
public class WorkcellStatusLoader {

    private final String shareId;

    public WorkcellStatusLoader(String shareId) {
        this.shareId = shareId;
    }

    public void load(String date, ResponseCallback<WorkcellStatusResponse> callback) {
        WorkcellApi.post("workcell/getWorkcellStatus", WorkcellApi.args("shareId", shareId, "date", date), WorkcellStatusResponse.class, callback);
    }
}
