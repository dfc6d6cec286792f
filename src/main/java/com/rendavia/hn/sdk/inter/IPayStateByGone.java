package com.rendavia.hn.sdk.inter;

import com.rendavia.hn.sdk.bean.CHPayParamsBean;

/**
 * Handed in by the game through HNMGSDK.getGoPayList(): told the pay state of the last order.
 */
public interface IPayStateByGone {
    void getPayResultBySuc(CHPayParamsBean params);

    void getPayResultByFailed(CHPayParamsBean params);

    /**
     * Gets the exception instead of params, so no order data comes with it.
     */
    void getPayResultByErrCatch(Exception e);
}
