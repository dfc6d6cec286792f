package com.elbeto.sdk.union.bridge;

import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.base.BasePayResponse;

/**
 * A pay plugin the channel may set as current: it may answer the pay data itself, add its own
 * JSON to the request, or, when internal, skip the request.
 */
public abstract class AbsSDKPlugin {

    /** The plugin's own pay data, or null. */
    public abstract PayResponse requestPayData(PayInfo payInfo);

    /** Extra data sent with the pay-data request, or null. */
    public abstract String createPayInfoJson(PayInfo payInfo);

    /**
     * True makes the channel skip the pay-data request for this plugin.
     */
    public abstract boolean isInternalPlugin();

    /**
     * Built by PayDataRequester: all fields are null on failure, and on success they come from
     * optString, so "" when absent.
     */
    public static class PayResponse extends BasePayResponse {
        private final String payData;
        private final String orderId;
        private final String ext;
        /**
         * Filled from the answer's "flag" field.
         */
        private final String flagMsg;

        public PayResponse(boolean success, String payData, String orderId, String ext, String flagMsg) {
            super(success);
            this.payData = payData;
            this.orderId = orderId;
            this.ext = ext;
            this.flagMsg = flagMsg;
        }

        public String getPayData() {
            return payData;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getExt() {
            return ext;
        }

        public String getFlagMsg() {
            return flagMsg;
        }
    }
}
