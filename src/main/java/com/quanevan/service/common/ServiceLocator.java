package com.quanevan.service.common;

/** The server's services under the name the notices call them by. */
public class ServiceLocator extends WorkcellApi {
}
