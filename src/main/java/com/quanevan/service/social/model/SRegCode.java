/*
 * Holds a registration code and the server paired with it.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SServer;

public class SRegCode {
    public String code;
    public SServer server;
}
