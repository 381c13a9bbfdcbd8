package com.quanevan.service.common;

/**
 * Base of every reply of the server: code 0 is success, any other code comes with a message.
 */
public class ServiceResult {
    public int code;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
