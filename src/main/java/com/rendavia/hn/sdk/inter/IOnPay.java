package com.rendavia.hn.sdk.inter;

import com.rendavia.hn.sdk.bean.CHPayParamsBean;

/**
 * Handed in by the game: receives the pay params once they carry the order number.
 */
public interface IOnPay {
    /**
     * params should already carry the order number when this runs.
     */
    void onPay(CHPayParamsBean params);
}
