/*
 * Submits a payment order and starts the matching payment flow. submitOrder checks its input and
 * stores the activity and PayInfo. For an internal plugin it posts 17 straight to the main-thread
 * uiHandler. Otherwise it posts 32 to a background HandlerThread, whose WorkHandler fetches pay
 * data through requestPayResponse and replies with 16 and 19 (show and hide progress), then 17
 * (success) or 18 (failure). Case 17 picks the payment route from flagMsg, a stored file or the
 * last pay type. Handling 17 or 18 clears activity and orderSubmitting, ending one submission.
 */
package com.elbeto.sdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elbeto.sdk.core.store.PayTypeStore;
import com.elbeto.sdk.core.net.PayDataRequester;
import com.elbeto.sdk.core.util.LogUtil;
import com.elbeto.sdk.core.util.PayLauncher;
import com.elbeto.sdk.core.util.StorageUtil;
import com.elbeto.sdk.core.util.StringCodec;
import com.elbeto.sdk.core.util.ToastUtil;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.base.BasePayResponse;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.dialog.PaySelectDialog;

import java.math.BigDecimal;

import org.json.JSONObject;

public class PayHelper {

    private Activity activity;

    private PayInfo payInfo;
    /**
     * Set only on the server-request path in submitOrder and cleared when the main thread handles
     * 17 or 18; while true, further non-internal submissions are refused.
     */
    private boolean orderSubmitting;
    /**
     * Created fresh by each submitOrder; shown by message 16, then dismissed and dropped by 19.
     */
    private ProgressDialog progressDialog;

    /**
     * Runs on the main looper, so the dialog, activity and launchers are touched on the UI thread;
     * WorkHandler sends to this handler in order, so 19 is handled before the 17 or 18 of the same
     * request.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 16: // 显示提交中对话框
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;

                case 19: // 隐藏提交中对话框
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // Nulling the field makes a repeated 19 a no-op, and the next submitOrder
                        // creates a new dialog.
                        progressDialog = null;
                    }
                    break;

                case 17: // 获取支付数据成功
                    if (activity != null && payInfo != null){
                        Object respObj = msg.obj;
                        if (respObj != null){
                            // A PayResponse comes from WorkHandler; a String is the order id
                            // posted directly by submitOrder for an internal plugin.
                            if (respObj instanceof String || respObj instanceof AbsSDKPlugin.PayResponse){
                                if (respObj instanceof AbsSDKPlugin.PayResponse){
                                    AbsSDKPlugin.PayResponse payResponse = (AbsSDKPlugin.PayResponse) respObj;
                                    payInfo.setServerPayData(payResponse.getPayData());
                                    payInfo.setServerOrderId(payResponse.getOrderId());
                                    payInfo.setServerExt(payResponse.getExt());
                                    payInfo.setFlagMsg(payResponse.getFlagMsg());
                                    LogUtil.debug("--serverPayData=" + payInfo.getServerPayData());
                                    LogUtil.debug("--flagMsg=" + payInfo.getFlagMsg());

                                    //当有上次的支付方式时。
                                    int lastPayType = PayTypeStore.getInstance().getLastPayType();
                                    LogUtil.debug("--lastPayType=" + lastPayType);
                                    // When this file holds parseable JSON, it overrides both the
                                    // remembered pay type and the server's flagMsg. If getInt
                                    // succeeds but getString throws, lastPayType keeps the file
                                    // value while flagMsg stays the server one.
                                    StringBuilder result = StorageUtil.readFile(ApiConstants.SP_FILE_NAME + StringCodec.decode("203E0C167C42424C477250223A04"));
                                    if (result != null){
                                        String resultStr = result.toString();
                                        if (!TextUtils.isEmpty(resultStr)) {
                                            try {
                                                JSONObject jObj = new JSONObject(resultStr);
                                                lastPayType = jObj.getInt(StringCodec.decode("333816015A4150"));
                                                payInfo.setFlagMsg(jObj.getString(StringCodec.decode("25350E12")));
                                                LogUtil.debug("--change flagMsg:"+payInfo.getFlagMsg());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    String flagMsg = payInfo.getFlagMsg();
                                    // An empty flagMsg goes straight to the default flow, even
                                    // when a last pay type is known.
                                    if (!TextUtils.isEmpty(flagMsg)){
                                        // Known flag values pick a launcher mode, with case
                                        // ignored: ali gives 1, wx gives 2, wx2 gives 3.
                                        if ("cgxp_ali".equalsIgnoreCase(flagMsg)){
                                            //支付宝支付。
                                            PayLauncher.startPay(activity, payInfo, 1);
                                        }else if ("cgxp_wx".equalsIgnoreCase(flagMsg)){
                                            //微信支付。
                                            PayLauncher.startPay(activity, payInfo, 2);
                                        }else if ("cgxp_wx2".equalsIgnoreCase(flagMsg)){
                                            //微信支付。
                                            PayLauncher.startPay(activity, payInfo, 3);
                                        }else if ("cgxp_select".equalsIgnoreCase(flagMsg)){
                                            //使用支付方式选择界面。
                                            Activity ctx = activity;
                                            // The listener uses the local ctx because activity is
                                            // set to null as soon as this case finishes, which
                                            // happens before the user picks a type.
                                            PaySelectDialog pDialog = new PaySelectDialog(ctx);
                                            pDialog.setCanceledOnTouchOutside(true);
                                            pDialog.setOnPayTypeSelectListener(new PaySelectDialog.OnPayTypeSelectListener() {
                                                @Override
                                                public void onPayTypeSelect(int payType) {
                                                    // The dialog numbers types differently from the
                                                    // launcher: dialog 1 starts mode 2, dialog 2 starts
                                                    // mode 1, and any other value starts nothing.
                                                    if (payType == 1){
                                                        //微信支付
                                                        PayLauncher.startPay(ctx, payInfo, 2);
                                                    }else if (payType == 2){
                                                        //支付宝支付
                                                        PayLauncher.startPay(ctx, payInfo, 1);
                                                    }
                                                }
                                            });
                                            pDialog.show();
                                        }else if ("cgxp_official".equalsIgnoreCase(flagMsg)){
                                            PayLauncher.startDefaultPay(activity, payInfo);
                                        }else if (lastPayType != -1){
                                            if (lastPayType == 1){
                                                //支付宝支付。
                                                PayLauncher.startPay(activity, payInfo, 1);
                                            }else if (lastPayType == 2){
                                                //微信支付。
                                                PayLauncher.startPay(activity, payInfo, 2);
                                            }else {
                                                PayLauncher.startDefaultPay(activity, payInfo);
                                            }
                                        }else {
                                            PayLauncher.startDefaultPay(activity, payInfo);
                                        }
                                    }else {
                                        PayLauncher.startDefaultPay(activity, payInfo);
                                    }
                                }else {
                                    // On the internal-plugin path, the order id string itself
                                    // becomes the server pay data before the default flow starts.
                                    String payData = (String)respObj;
                                    payInfo.setServerPayData(payData);
                                    LogUtil.debug("--j_serverPayData="+payInfo.getServerPayData());
                                    PayLauncher.startDefaultPay(activity, payInfo);
                                }
                            }else {
                                ToastUtil.show("订单提交失败，请重试.(internal error)");
                            }
                        }else {
                            ToastUtil.show("订单提交失败，请重试.(internal error)");
                        }
                    }else {
                        ToastUtil.show("订单提交失败，请重试.(internal error)");
                    }
                    // Reached on every outcome of 17, so the Activity reference is released and a
                    // new non-internal submission is accepted.
                    activity = null;
                    orderSubmitting = false;
                    break;

                case 18: // 获取支付数据失败
                    ToastUtil.show("订单提交失败，请重试.");
                    activity = null;
                    orderSubmitting = false;
                    break;


            }
        }
    };

    private static PayHelper instance;
    private HandlerThread handlerThread = new HandlerThread("PayHelper:" + PayHelper.class.getSimpleName());
    private WorkHandler workHandler;

    /**
     * Handles only message 32, on the background thread, so the request in requestPayResponse does
     * not run on the main thread.
     */
    private class WorkHandler extends Handler{
         WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 请求支付数据
            if (msg.what != 32){
                return;
            }
            // Brackets the request with 16 and 19 so the dialog shows only while it runs; a null
            // or unsuccessful response becomes 18. Nothing is posted when payInfo is null.
            if (payInfo != null) {
                uiHandler.sendEmptyMessage(16);
                BasePayResponse resp = requestPayResponse();
                uiHandler.sendEmptyMessage(19);
                if (resp != null && resp.isSuccess()){
                    uiHandler.obtainMessage(17, resp).sendToTarget();
                }else {
                    uiHandler.sendEmptyMessage(18);
                }
            }
        }
    }

    /**
     * HandlerThread.getLooper waits until the started thread has prepared its looper, so the
     * thread must be started before the WorkHandler is built.
     */
    private PayHelper(){
        handlerThread.start();
        workHandler = new WorkHandler(handlerThread.getLooper());
    }

    /**
     * Asks the current plugin first and returns its response only if it succeeded; otherwise, or
     * when there is no plugin, the order goes through PayDataRequester with global transaction
     * data.
     */
    private AbsSDKPlugin.PayResponse requestPayResponse(){
        AbsSDKPlugin.PayResponse resp;
        final AbsSDKPlugin currentPlugin = SdkGlobals.getCurrentPlugin();
        if (currentPlugin != null) {
            resp = currentPlugin.requestPayData(payInfo);
            if (resp != null && resp.isSuccess()){
                return resp;
            }
        }

        String transactionNo = SdkGlobals.getTransactionNo();
        long time = SdkGlobals.getTimestamp();
        // The amount is sent in hundredths: a money of 6.5 becomes 650.0.
        BigDecimal  serverMoney = payInfo.getMoney().multiply(new BigDecimal(100));
        String orderId = payInfo.getOrderId();
        String serverId = payInfo.getServerId();
        String roleId = payInfo.getRoleId();
        String roleName = payInfo.getRoleName();
        String ext = payInfo.getExt();

        Context ctx = SdkGlobals.getContext();
        int lastPayType  =PayTypeStore.getInstance().getLastPayType();
        // Each support flag is sent as 1 or 0 according to PayLauncher.isSupported.
        int isSupportFenxiaPay = PayLauncher.isSupported(ctx, StringCodec.decode("2036025B46561B4C59494A2C300B5B625D5C5D56547F3331001B46")) ? 1 : 0;
        int isSupportGuodianPay = PayLauncher.isSupported(ctx, StringCodec.decode("2036025B57545B4E52434C6D3402")) ? 1 : 0;
        PayDataRequester payDataRequester = new PayDataRequester();
        String extData = null;
        if (SdkGlobals.getCurrentPlugin() != null){
            extData = SdkGlobals.getCurrentPlugin().createPayInfoJson(payInfo);
        }
        // A null plugin JSON is sent as an empty string; the result may be null or unsuccessful,
        // which WorkHandler reports as 18.
        resp = payDataRequester.request(transactionNo, time, serverMoney,
                orderId, serverId, roleId, roleName, ext, extData == null ? "" : extData, lastPayType, isSupportFenxiaPay, isSupportGuodianPay);

        return resp;
    }


    /**
     * Returns an empty string before any submission and afterwards the last submitted order id,
     * which stays after the flow ends because payInfo is only replaced, never cleared.
     */
    public synchronized String getOrderId(){
        String orderId = "";
        if (payInfo != null){
            orderId = payInfo.getOrderId();
        }
        return orderId;
    }

    /**
     * Lazy singleton; synchronized so that only one instance, and so one worker thread, is
     * created.
     */
    public static synchronized PayHelper getInstance(){
        if (instance == null){
            instance = new PayHelper();
        }
        return instance;
    }

    /**
     * Rejects a null activity, null PayInfo or empty order id with a toast. Internal plugins skip
     * both the in-progress check and the worker thread.
     */
    public synchronized void submitOrder(Activity ctx, PayInfo payInfo){
        if (ctx == null){
            ToastUtil.show("activity is null.");
            return;
        }
        if (payInfo == null){
            ToastUtil.show("payParams is null.");
            return;
        }
        if (TextUtils.isEmpty(payInfo.getOrderId())){
            ToastUtil.show("充值订单号不能为空哦.");
            return;
        }
        LogUtil.debug("--payParams="+payInfo.toString());
        final AbsSDKPlugin currentPlugin = SdkGlobals.getCurrentPlugin();
        boolean internalPlugin = currentPlugin != null && currentPlugin.isInternalPlugin();
        // Only one server request at a time; the flag is cleared by message 17 or 18 on the
        // main thread.
        if (!internalPlugin && orderSubmitting) {
            ToastUtil.show("订单提交中，请稍候..");
            return;
        }
        activity = ctx;
        this.payInfo = payInfo;
        // A new dialog replaces any earlier reference; it is shown only when the worker posts 16.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在提交订单，请稍候...");

        if (internalPlugin){
            uiHandler.obtainMessage(17, payInfo.getOrderId()).sendToTarget();
        }else {
            // The flag is set before 32 is posted, and the method is synchronized, so a second
            // concurrent call sees it and is refused.
            orderSubmitting = true;
            workHandler.sendEmptyMessage(32);
        }
    }
}
