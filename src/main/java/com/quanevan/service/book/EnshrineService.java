/*
 * Manages favourites through three posts under enshrine/, each keyed by the item's mediaId.
 * Reading returns an Enshrine, adding returns a CreateMediaResponse, and removing returns only
 * code and message.
 */
package com.quanevan.service.book;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.social.model.literacy.Enshrine;

/**
 * The caller's favourites.
 */
public class EnshrineService {

    public void getEnshrine(String mediaId, ResponseCallback<Enshrine> callback) {
        WorkcellApi.post("enshrine/getEnshrine", WorkcellApi.args("mediaId", mediaId), Enshrine.class, callback);
    }

    /**
     * type goes as a free string next to mediaId, and the reply's id field carries whatever id the
     * server returns.
     */
    public void addEnshrine(String mediaId, String type, ResponseCallback<CreateMediaResponse> callback) {
        WorkcellApi.post("enshrine/addEnshrine", WorkcellApi.args("mediaId", mediaId, "type", type), CreateMediaResponse.class, callback);
    }

    public void removeEnshrine(String mediaId, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("enshrine/removeEnshrine", WorkcellApi.args("mediaId", mediaId), ServiceResult.class, callback);
    }
}
