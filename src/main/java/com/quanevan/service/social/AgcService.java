package com.quanevan.service.social;

import com.quanevan.service.apppages.model.PictureBgResponse;
import com.quanevan.service.apppages.model.PictureFrameResponse;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElmAnswer;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.eLocalAgcType;

/**
 * Custom contents: tasks that teachers make and the students' answers to them, their files, and
 * the done state of a homework element.
 */
public class AgcService {

    public static class UploadResponse extends ServiceResult {
        public String url;
    }

    public void getContent(eLocalAgcType localType, String id, eContentType contentType, ResponseCallback<AgcResponse> callback) {
        WorkcellApi.post("agc/getContent", WorkcellApi.args("localType", localType, "id", id, "contentType", contentType), AgcResponse.class, callback);
    }

    /** Creates the content when it has no id yet, else changes it; publish puts it in the library. */
    public void saveContent(SAgcContent content, boolean sample, boolean publish, ResponseCallback<AgcResponse> callback) {
        WorkcellApi.post("agc/saveContent", WorkcellApi.args("content", content, "sample", sample, "publish", publish), AgcResponse.class, callback);
    }

    /** Keeps the bytes of a file on the server and answers its address. */
    public void uploadFile(String name, byte[] data, ResponseCallback<UploadResponse> callback) {
        WorkcellApi.post("agc/uploadFile", WorkcellApi.args("name", name, "data", android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP)), UploadResponse.class, callback);
    }

    /** Marks the caller's element of an assignment done with its answer. */
    public void updateAnswer(String assignmentId, String taskId, String taskContentId, SElmAnswer answer, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("agc/updateElementAnswer", WorkcellApi.args("assignmentId", assignmentId, "taskId", taskId, "contentId", taskContentId, "answer", answer), ServiceResult.class, callback);
    }

    public void getPictureBgs(ResponseCallback<PictureBgResponse> callback) {
        WorkcellApi.post("agc/getPictureBgs", WorkcellApi.args(), PictureBgResponse.class, callback);
    }

    public void getPictureFrames(ResponseCallback<PictureFrameResponse> callback) {
        WorkcellApi.post("agc/getPictureFrames", WorkcellApi.args(), PictureFrameResponse.class, callback);
    }
}
