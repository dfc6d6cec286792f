/*
 * Holds only whether a pay request succeeded; AbsSDKPlugin.PayResponse extends it with the
 * returned data.
 */
package com.elbeto.sdk.union.base;

public class BasePayResponse {

    private final boolean success;

    public BasePayResponse(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
