package com.ch.sys.sdk;

/**
 * Shared state of the account library: the signed-in user and the flags the login flow sets.
 */
public class Consts {
    /** Gates Logger output. */
    public static boolean DEBUG = false;
    /** Current user name; a prefs-key prefix and an SQL argument, so never null. */
    public static String CUR_USERNAME = "";
    /**
     * Every field is static and mutable: one value per process, shared by all of the library's
     * dialogs.
     */
    public static String CUR_UID = "";
    /**
     * 0 until something sets it.
     */
    public static int LOGIN_USEID;
    /** The name shown while logging in. */
    public static String LOGIN_USERNAME = "";
    public static boolean IS_THIRD_PART = false;
    public static boolean IS_REMEMBER_PASSWORD = false;
    /** Broadcast action of a third-party login; its extras are "username" and "token". */
    public static String DO_THIRD_LOGIN = "com.ch.sys.sdk.DO_THIRD_LOGIN";
}
