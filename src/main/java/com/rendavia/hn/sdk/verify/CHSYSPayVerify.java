/*
 * Checks the result of the last payment with a server and passes it to every listener in the SDK's
 * pay list. getPayState reads a stored CHPayParamsBean and sends device details and the order id
 * as GET parameters. A body of exactly "1" counts as success and any other body as failure. On an
 * exception it calls each listener's error callback and returns an empty string.
 */
package com.rendavia.hn.sdk.verify;

import android.annotation.SuppressLint;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.httpenc.CHSYSHttp;
import com.rendavia.hn.sdk.inter.IPayStateByGone;
import com.rendavia.hn.sdk.utils.CHSharedPreferencess;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.utils.PhoneInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CHSYSPayVerify {
	public static final String AUSOO = "jerKo97";

	@SuppressLint("DefaultLocale")
	public static String getPayState(final int state) {
		String oo = "";
		List<IPayStateByGone> list = HNMGSDK.getInstance().getGoPayList();
		// Without listeners there is no one to notify, so the stored order is not read and no
		// request is made.
		if (list == null || list.size() == 0) {
			return "";
		}
		CHPayParamsBean paramsState = null;

		try {
			paramsState = (CHPayParamsBean) CHSharedPreferencess
					.getSharedPreferencesByObject(HNMGSDK.getInstance()
							.getActivity(), AUSOO);
			LogUtils.getInstance().i("----getPayState:" + paramsState);
		} catch (Exception e) {
			LogUtils.getInstance().e("---read ob---The message exception: " + e.getMessage());
		}
		// A missing or unreadable stored bean ends here with "" and no listener call.
		if (paramsState == null) {
			return "";
		}
		try {
			LogUtils.getInstance().e("---getOrderID: " + paramsState.getOrderID());
			LogUtils.getInstance().e("---getExtension: " + paramsState.getExtension());

			Map<String, String> params = new HashMap<String, String>();
			params.put("appID", HNMGSDK.getInstance().getAppID() + "");
			params.put("imei",
					PhoneInfoUtil.getIMEI(HNMGSDK.getInstance().getActivity()));
			params.put("mac",
					PhoneInfoUtil.getMAC(HNMGSDK.getInstance().getActivity()));
			params.put("model", PhoneInfoUtil.getPhoneModel());
			params.put("udid",
					PhoneInfoUtil.getUDID(HNMGSDK.getInstance().getActivity()));
			params.put("channelID", "" + HNMGSDK.getInstance().getCurrChannel());
			params.put("gameVersionCode", PhoneInfoUtil.getPhoneGameVersion(HNMGSDK.getInstance().getActivity()));

			// Falls back to the extension when the order id is null; concatenating with "" turns a
			// null extension into the text "null".
			params.put("orderId", (paramsState.getOrderID() == null ? paramsState.getExtension()
					: paramsState.getOrderID()) + "");

			oo = CHSYSHttp.httpGet("https://sdk.paygate.example//pay/status.html",
					params);
			LogUtils.getInstance().setTestString(1, "oo: " + oo);
			LogUtils.getInstance().e("getPayState --oo: " + oo);
			// A null response throws here and lands in the catch, so it is reported as an error
			// rather than a failure.
			if (oo.equals("1")) {
				LogUtils.getInstance().i("----getPayResultBySuc:");
				if (list != null) {
					for (IPayStateByGone goPay : list) {
						goPay.getPayResultBySuc(paramsState);
					}
				}
			} else {
				LogUtils.getInstance().i("----getPayResultByFailed:");
				if (list != null) {
					for (IPayStateByGone goPay : list) {
						goPay.getPayResultByFailed(paramsState);
					}
				}
			}
		} catch (Exception e) {
			LogUtils.getInstance().e("---验证失败---The message exception: " + e.getMessage());
			oo = "";
			if (list != null) {
				for (IPayStateByGone goPay : list) {
					goPay.getPayResultByErrCatch(e);
				}
			}
		}
		return oo;
	}

	/**
	 * Discards the response; listeners still receive the result.
	 */
	public static void getPayState() {
		getPayState(1);
	}

}
