package com.ch.sys.sdk.utils;

/**
 * Checks of the login and register forms.
 */
public class FormVerifyUtils {

    /** 6 to 15 characters. */
    public static boolean checkUserName(String userName) {
        // Counts UTF-16 characters; null fails.
        return userName != null && userName.length() >= 6 && userName.length() <= 15;
    }

    /** 6 to 30 characters. */
    public static boolean checkPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 30;
    }

    /** 11 digits starting with 1. */
    public static boolean checkMobile(String mobile) {
        // Must match the whole string: "13800000000" passes, "+8613800000000" fails.
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
