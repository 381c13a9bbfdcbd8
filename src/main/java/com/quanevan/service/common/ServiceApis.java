package com.quanevan.service.common;

/**
 * The services under the names some screens reach them by.
 */
public class ServiceApis {
    public static final WorkcellApi.GroupWorkcellApi workcellApi = WorkcellApi.groupWorkcellApi;
}
