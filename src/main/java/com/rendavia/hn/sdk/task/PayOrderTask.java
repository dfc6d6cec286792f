/*
 * Requests a payment order number in the background, then on the main thread saves the filled-in
 * pay parameters and sends them either into an in-SDK payment flow or to the listener given to
 * setOnPays. onPreExecute shows a progress dialog. doInBackground asks the getOrderNo endpoint
 * first and, depending on that reply, makes a second order request whose result it returns.
 * onPostExecute hides the dialog and passes any non-null result to onGotOrder. The static
 * orderAttempt counter is shared by every task, including retry tasks.
 */
package com.rendavia.hn.sdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.bean.CHSysOrderBean;
import com.rendavia.hn.sdk.inter.IOnPay;
import com.rendavia.hn.sdk.plugin.ChSysDuPay_Papa;
import com.rendavia.hn.sdk.utils.CHSharedPreferencess;
import com.rendavia.hn.sdk.utils.ChSysDuToolsUtils;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.verify.CHSysPayOrderVerify;
import com.rendavia.hn.sdk.verify.ChSysVerify;
import com.rendavia.hn.sdk.view.BaseFunction;

public class PayOrderTask extends AsyncTask<CHPayParamsBean, String, CHSysOrderBean> {
	/**
	 * Static, so the count is shared by every instance; it starts at 1 and goes back to 1 only on
	 * the listener path in onGotOrder.
	 */
	private static int orderAttempt =1;
	/**
	 * Kept from doInBackground so onPostExecute can hand the same bean to onGotOrder, which writes
	 * the order fields into it.
	 */
	private  CHPayParamsBean payParams;
	private  String orderPID = "NO";
	/**
	 * Compared with the flag of the first order reply to choose the endpoint for the second
	 * request.
	 */
	private final String FLAGYY = "r1";
	private  IOnPay onPays;
	private BaseFunction baseFunction = new BaseFunction();

	public PayOrderTask() {
		super();
	}

	@Override
	protected CHSysOrderBean doInBackground(CHPayParamsBean... params) {
		CHSysOrderBean mCHSysOrderBean = null;
		try {
			payParams = params[0];
			// The first request always goes to getOrderNo. Apart from the status 1 case, its bean
			// only picks the route and is replaced by the second request's result.
			mCHSysOrderBean = CHSysPayOrderVerify.getOrder(payParams, "https://sdk.gamehub.example/pay/getOrderNo.html",
					"pay/getOrderNo.html");
			if (mCHSysOrderBean == null)
				return mCHSysOrderBean;
			else {
				// Status 1 sends payment through the bind URL with PAY_BIND and returns null, so
				// onPostExecute takes the failure branch and onGotOrder does not run.
				if (mCHSysOrderBean.getIDStatus() == 1) {
					String bindUrl = mCHSysOrderBean.getBindUrl();
					ChSysDuPay_Papa.getInstance().payByMSDKForMyself(bindUrl, ChSysDuPay_Papa.PAY_BIND);
					return null;
				} else {
					// When ChSysVerify.flag == "0" does not hold, the second request goes to
					// getOrderUrl. Otherwise getOrderUrl is used only when the flag equals r1 and
					// the hex-encoded check value equals the fixed string below. Every other case
					// uses the single-argument getOrder.
					if (ChSysVerify.flag == "0") {
						if (TextUtils.equals(mCHSysOrderBean.getFlag(), FLAGYY)) {
							final String key = ChSysDuToolsUtils
									.encodeHex(mCHSysOrderBean.getCheckY());
							LogUtils.getInstance().e("--key---" + key);
							if (TextUtils.equals(key, "307866663135")) {
								mCHSysOrderBean = CHSysPayOrderVerify.getOrder(payParams,
										"https://sdk.gamehub.example/pay/getOrderUrl.html", "pay/getOrderUrl.html");
							} else {
								mCHSysOrderBean = CHSysPayOrderVerify.getOrder(payParams);
							}
						} else {
							mCHSysOrderBean = CHSysPayOrderVerify.getOrder(payParams);
						}

					} else {
						mCHSysOrderBean = CHSysPayOrderVerify.getOrder(payParams,
								"https://sdk.gamehub.example/pay/getOrderUrl.html", "pay/getOrderUrl.html");
					}
				}
			}

		} catch (Exception e) {
			LogUtils.getInstance().e("-----" + e.getMessage());
		}
		return mCHSysOrderBean;
	}

	@Override
	protected void onPostExecute(CHSysOrderBean result) {
		// Hidden before the branch, so the dialog also closes when no order came back.
		baseFunction.hideProgressDialog(HNMGSDK.getInstance().getActivity());
		if (result != null) {
			onGotOrder(payParams, result);
		} else {
			// A null result is only reported through test log strings; this path has no retry and
			// no listener call.
			LogUtils.getInstance().setTestString(1, "参数错误");
			LogUtils.getInstance().setTestString(1, "----支付参数配置错误----");
		}
	}

	private void onGotOrder(final CHPayParamsBean params, final CHSysOrderBean order) {
		LogUtils.getInstance().i("===========开始获取订单===========");
		// The counter is incremented here, before the Runnable runs, so the "orderAttempt < 3" check
		// sees the new value.
		LogUtils.getInstance().setTestString(1, "-----------开始获取订单----------------第-" + orderAttempt + "-次");
		orderAttempt++;
		try {
			HNMGSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (order == null) {
						String times = System.currentTimeMillis() + "";
						CHSysOrderBean bean = new CHSysOrderBean(times, "", "0");
						LogUtils.getInstance().setTestString(4, "获取订单号失败，随机生成测试订单号-------" + times);
						LogUtils.getInstance().e("获取订单号失败，随机生成测试订单号-------" + times);
						// Example: the first call logs attempt 1 and raises the counter to 2, so a
						// new task retries with the same params. The call after that raises it to
						// 3 and the toast is shown instead.
						if (orderAttempt < 3) {
							PayOrderTask orderTasks = new PayOrderTask();
							orderTasks.execute(params);
						} else {
							Toast.makeText(HNMGSDK.getInstance().getActivity(), "无法调用支付界面，请联系技术人员", Toast.LENGTH_SHORT)
									.show();
						}

					} else if (order != null) {
						if (order.getOthers() != null) {
							try {
								// Others is read as key=value pairs joined by "&". The value of
								// the first "ext" key becomes the order ID, so "a=1&ext=42" sets
								// 42. An "ext" entry without "=" throws, and the catch then skips
								// saving, but payment still goes ahead.
								String[] entries = order.getOthers().split("&");
								for (int i = 0; i < entries.length; i++) {
									String[] other = entries[i].split("=");
									if (TextUtils.equals(other[0], "ext")) {
										params.setOrderID(other[1]);
										break;
									}
								}
								// Saved under jerKo97 whether or not an ext entry was found.
								CHSharedPreferencess.saveSharedPreferencesByObject(HNMGSDK.getInstance().getActivity(),
										"jerKo97", params);
							} catch (Exception e) {

								LogUtils.getInstance().e("warn -> error to state:" + e.getMessage());
							}
							// When Others is present, that path wins: the listener is not called
							// and orderAttempt is not reset.
							ChSysDuPay_Papa.getInstance().payByMSDKForMyself(order.getOthers(), ChSysDuPay_Papa.PAY_MYSELF);
							return;
						} else {
							// Order number, extension and product ID are copied into the caller's
							// params before saving, so both the stored copy and the listener see
							// them.
							params.setOrderID(order.getOrder());
							params.setExtension(order.getExtension());
							params.setProductId(order.getProductId());
							try {
								CHSharedPreferencess.saveSharedPreferencesByObject(HNMGSDK.getInstance().getActivity(),
										"jerKo97", params);
							} catch (Exception e) {
								LogUtils.getInstance().e("warn -> error to state:" + e.getMessage());
							}
							LogUtils.getInstance().setTestString(3,
									"获取订单号成功-------》" + order.getOrder() + "\n" + order.getExtension());
							LogUtils.getInstance().i("===========获取订单号结束===========");
							LogUtils.getInstance().setTestString(1, "获取订单号结束");
							// Reset only here, so the next payment starts counting at 1.
							orderAttempt = 1;
							onPays.onPay(params);
						}
					}

				}

			});
		} catch (Exception e) {
			LogUtils.getInstance().e("-----" + e.getMessage());
		}
	}

	@Override
	protected void onPreExecute() {
		// Shown before doInBackground starts and hidden in onPostExecute.
		baseFunction.showProgressDialog(HNMGSDK.getInstance().getActivity(), "正在获取订单号，请稍后...");
	}

	/**
	 * The listener receives the updated params only on the path without Others, so it has to be
	 * set before that path runs.
	 */
	public void setOnPays(IOnPay onPays) {
		this.onPays = onPays;
	}
}
