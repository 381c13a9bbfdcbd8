package com.quanevan.tyty.common.tools;

/**
 * A password is 6 to 16 letters or digits.
 */
public class PasswordValidator {

    public static boolean isValid(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }
}
