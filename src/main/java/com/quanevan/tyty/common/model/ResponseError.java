package com.quanevan.tyty.common.model;

import com.quanevan.service.common.ServiceResult;

/**
 * Why a request failed: the server's reply, or the exception of the call.
 */
public class ResponseError {
    public final ServiceResult result;
    public final Exception exception;

    public ResponseError(ServiceResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public ResponseError(Exception exception) {
        this(null, exception);
    }
}
