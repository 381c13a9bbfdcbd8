/*
 * The body that UserService.register posts as a whole, not as name-value pairs.
 */
package com.quanevan.service.user.model;

public class RegisterOption {
    public String nickname;
    public String username;
    public String password;
    public String repassword;
    public String smsCode;
    public String regCode;
    /**
     * registerType has a single value, mobile.
     */
    public eRegisterType registerType;
    public int gender;
    public eUserRole role;
}
