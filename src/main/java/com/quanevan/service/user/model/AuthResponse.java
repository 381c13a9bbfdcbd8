/*
 * The result of register: a token, the user's profile and a server.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResult;

public class AuthResponse extends ServiceResult {
    public String token;
    public SUserProfile user;
    public SServer server;
}
