package com.quanevan.service.social;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.RegCodeResponse;
import com.quanevan.service.social.model.SerialDaysResponse;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.PaperCategoriesResponse;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eSearchType;
import java.util.List;

public class SocialService {

    public void fetchRegCode(String code, ResponseCallback<RegCodeResponse> callback) {
        WorkcellApi.post("social/fetchRegCode", WorkcellApi.args("code", code), RegCodeResponse.class, callback);
    }

    /** A class's shares (all the caller's classes when groupId is null), filtered by status and type, paged. */
    public void getShares(String groupId, eQueryMeidaType mediaType, int skip, int count, String status, eWorkcellType workcellType, ResponseCallback<SharesResponse> callback) {
        WorkcellApi.post("social/getShares", WorkcellApi.args("groupId", groupId, "mediaType", mediaType, "skip", skip, "count", count, "status", status, "workcellType", workcellType), SharesResponse.class, callback);
    }

    public void queryShares(int skip, int count, String status, ResponseCallback<SharesResponse> callback) {
        getShares(null, eQueryMeidaType.workcell, skip, count, status, null, callback);
    }

    /** The papers on the class bookshelf of the user's institution. */
    public void getClassBook(ResponseCallback<PapersResponse> callback) {
        WorkcellApi.post("social/getClassBook", WorkcellApi.args(), PapersResponse.class, callback);
    }

    /** The recordings that the institution's members shared, newest first, paged. */
    public void getRecordShares(int start, int count, ResponseCallback<SharesResponse> callback) {
        WorkcellApi.post("social/getRecordShares", WorkcellApi.args("start", start, "count", count), SharesResponse.class, callback);
    }

    /** How many days a serial homework runs. */
    public void getSerialDays(String shareId, ResponseCallback<SerialDaysResponse> callback) {
        WorkcellApi.post("social/getSerialDays", WorkcellApi.args("shareId", shareId), SerialDaysResponse.class, callback);
    }

    /** Deletes a share with its students' copies; only its publisher may. */
    public void deleteShare(String shareId, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("social/deleteShare", WorkcellApi.args("shareId", shareId), ServiceResult.class, callback);
    }

    /** The classes of the caller: all of the institution for an administrator, else the ones it teaches or learns in. */
    public void getGroups(int start, int count, ResponseCallback<GroupsResponse> callback) {
        WorkcellApi.post("group/getGroups", WorkcellApi.args("start", start, "count", count), GroupsResponse.class, callback);
    }

    /** The papers of a category (all with a null one) whose titles hold the key, a page of them. */
    public void searchPapers(eSearchType type, String categoryId, String key, int start, int count, ResponseCallback<PapersResponse> callback) {
        WorkcellApi.post("social/searchPapers", WorkcellApi.args("type", type, "categoryId", categoryId, "key", key, "start", start, "count", count), PapersResponse.class, callback);
    }

    public void search(eSearchType type, int start, int count, String key, ResponseCallback<PapersResponse> callback) {
        searchPapers(type, null, key, start, count, callback);
    }

    /** The institution's course categories, each with its first papers. */
    public void getPaperCategories(ResponseCallback<PaperCategoriesResponse> callback) {
        WorkcellApi.post("social/getPaperCategories", WorkcellApi.args(), PaperCategoriesResponse.class, callback);
    }

    public void addPapersToCategory(String categoryId, List<String> paperIds, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("social/addPapersToCategory", WorkcellApi.args("categoryId", categoryId, "paperIds", paperIds), ServiceResult.class, callback);
    }
}
