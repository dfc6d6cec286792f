package com.elbeto.sdk.pay;

public class ApiConstants {

    /** The channel's SharedPreferences file, and the name prefix of its files on external storage. */
    public static String SP_FILE_NAME = "elbeto_sdk";

    /**
     * Not final, so the URL can be reassigned at runtime. PayDataRequester reads it on each
     * request.
     */
    public static String PAY_DATA_URL = "https://pay.elbeto.example/pay/getPayData";
}
