/*
 * Wraps four book calls of the server. Each is one WorkcellApi.post to a path under book/ that
 * sends its arguments as named JSON fields. No state is kept, and every reply reaches the caller's
 * callback on the main thread. A failed request or parse arrives there as a null result together
 * with the exception.
 */
package com.quanevan.service.book;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.common.model.bookview.book.BookResponse;

/**
 * Books with their units and lessons as the caller may see them, the caller's rights to them,
 * exchange codes and scores.
 */
public class BookService {

    public void getBook(String mediaId, ResponseCallback<BookResponse> callback) {
        WorkcellApi.post("book/getBook", WorkcellApi.args("mediaId", mediaId), BookResponse.class, callback);
    }

    public void hasRight(String mediaId, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("book/hasRight", WorkcellApi.args("mediaId", mediaId), ServiceResult.class, callback);
    }

    public void exchangeCode(String code, String mediaId, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("book/exchangeCode", WorkcellApi.args("code", code, "mediaId", mediaId), ServiceResult.class, callback);
    }

    /**
     * scoreType and contentType are sent as plain strings, so nothing on this side limits which
     * values they take.
     */
    public void submitScore(String lessonId, String scoreType, String contentType, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("book/submitScore", WorkcellApi.args("lessonId", lessonId, "scoreType", scoreType, "contentType", contentType), ServiceResult.class, callback);
    }
}
