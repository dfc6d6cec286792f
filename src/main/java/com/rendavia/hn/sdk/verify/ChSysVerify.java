package com.rendavia.hn.sdk.verify;

/**
 * flag is public and static: one write is seen by every later reader in the process.
 */
public class ChSysVerify {
    /** "0": PayOrderTask chooses its second order request by the order's flag. */
    public static String flag = "0";
}
