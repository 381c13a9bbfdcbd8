/*
 * Fetches the next lecture by posting an empty argument map, written as {}, to
 * lecture/getNextLecture and parsing the reply as NextLectureInfo.
 */
package com.quanevan.service.lecture;

import com.quanevan.service.apppages.model.NextLectureInfo;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;

public class LectureService {

    public void getNextLecture(ResponseCallback<NextLectureInfo> callback) {
        WorkcellApi.post("lecture/getNextLecture", WorkcellApi.args(), NextLectureInfo.class, callback);
    }
}
