/*
 * Connects the HNMGSDK host framework to the JzUnionSDK channel SDK through one lazily created
 * instance. initSDK reads a debug flag and installs an Activity-lifecycle adapter that forwards
 * callbacks to JzUnionSDK. It also registers logout and trumpet-switch listeners, asks for
 * phone-state permission and marks the bridge ready through initQuDaoSDK. The state field advances
 * along the SDKState order: login needs at least StateInited and pay needs StateLogined, both
 * checked by comparing ordinals. Channel listener results become HNMGSDK.onResult codes plus a
 * JSON login payload, and role data from submitExtraData is kept in the static nRoleInfo, which
 * exit later hands to JzUnionSDK.exitSdk.
 */
package com.cysalio.fuses.sdk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnLogoutListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.OnTrumpetSwitchListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.facilitators.ActivityCallbackAdapter;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.verify.CHSYSParams;
import com.rendavia.hn.sdk.verify.CHSYSTools;

import org.json.JSONException;
import org.json.JSONObject;

public class HNMGXWSDK {

    /**
     * 登录接口返回的值
     */
    private final OnLoginListener mOnLoginListener = new OnLoginListener() {

        // Reads the user id and token from the "key_user_id" and "key_token" bundle keys, marks
        // the bridge logged in and reports "LOGIN SUCCESS". It then forwards the JSON
        // {"userid","token","typecz":"0"} through onLoginResult; a JSONException is only logged,
        // so the game still receives the success code but no login data.
        @Override
        public void onLoginSuccess(Bundle data) {

            String userId = data.getString("key_user_id");
            String token = data.getString("key_token");

            // The state is set before the JSON is built, so pay() is unblocked even if building
            // the payload fails.
            HNMGXWSDK.this.state = SDKState.StateLogined;

            HNMGSDK.getInstance().onResult(4, "LOGIN SUCCESS");

            //userid：用户ID
            //token: 用户登录令牌，用于服务器验证
            try {
                JSONObject objLogin = new JSONObject();
                objLogin.put("userid", userId);
                objLogin.put("token", token);
                objLogin.put("typecz", "0");
                HNMGSDK.getInstance().onLoginResult(objLogin.toString());
            } catch (JSONException e) {
                Log.e("test", "zhijian login is json error.");
            }
        }

        // Falling back to StateLogin keeps pay() blocked, since StateLogin is below StateLogined.
        // It stays at or above StateInited, so the next login() goes straight to the channel
        // instead of re-running initSDK.
        @Override
        public void onLoginFailed(String message) {
            //登录失败的回调
            //参数： message：登录错误信息
            HNMGXWSDK.this.state = SDKState.StateLogin;
            HNMGSDK.getInstance().onResult(5, "LOGIN FAILED");
            Toast.makeText(HNMGSDK.getInstance().getActivity(), "登录失败：" + message, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Read and written from the login, logout, init and pay paths; its ordinal is what those paths
     * compare.
     */
    public HNMGXWSDK.SDKState state = HNMGXWSDK.SDKState.StateDefault;// 接口初始状态

    /**
     * Constant order is meaningful: login() and pay() compare ordinal() values, so reordering the
     * constants changes which calls are allowed in which state.
     */
    enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }

    private boolean loginAfterInit = false;
    /**
     * Starts false, is overwritten by parseSDKParams and is copied into LogUtils.DEBUG_MODES on
     * every initSDK run.
     */
    private boolean DEBUG_MODES = false;

    /**
     * The holder's INSTANCE is created when the holder class is first initialised, that is, on the
     * first getInstance call; JVM class initialisation ensures it is created only once, even
     * across threads.
     */
    public static class QuickChSDKInstance {
        private final static HNMGXWSDK INSTANCE = new HNMGXWSDK();
    }

    public static HNMGXWSDK getInstance() {
        return HNMGXWSDK.QuickChSDKInstance.INSTANCE;
    }

    /**
     * Parameters are parsed first so that the debug flag already applies to the first log line
     * written by initSDK.
     */
    public void initSDK(CHSYSParams params) {
        parseSDKParams(params);
        initSDK();
    }

    /**
     * Any exception from getBoolean is printed and leaves DEBUG_MODES at its previous value, which
     * is false on the first call.
     */
    private void parseSDKParams(CHSYSParams params) {
        try {
            DEBUG_MODES = params.getBoolean("DEBUG_MODES");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs both from the public initSDK and from login() when the bridge is not yet inited; each
     * run installs the lifecycle adapter and the listeners again. An exception that escapes the
     * inner try resets state to StateDefault and reports code 2.
     */
    private void initSDK() {
        // Both branches assign the flag, so a later run with DEBUG_MODES false turns LogUtils
        // debugging back off.
        if (DEBUG_MODES) {
            LogUtils.DEBUG_MODES = true;
        } else {
            LogUtils.DEBUG_MODES = false;
        }
        LogUtils.getInstance().d("--initSDK()--");
        state = HNMGXWSDK.SDKState.StateIniting;
        try {
            //设置回调，将Activity生命周期转发给渠道SDK
            HNMGSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onCreate() {
                    JzUnionSDK.onCreate(HNMGSDK.getInstance().getActivity());
                }

                @Override
                public void onStart() {
                    super.onStart();
                    JzUnionSDK.onStart(HNMGSDK.getInstance().getActivity());
                }

                @Override
                public void onPause() {
                    super.onPause();
                    JzUnionSDK.onPause(HNMGSDK.getInstance().getActivity());
                }

                @Override
                public void onRestart() {
                    super.onRestart();
                    JzUnionSDK.onRestart(HNMGSDK.getInstance().getActivity());
                }

                @Override
                public void onResume() {
                    super.onResume();
                    JzUnionSDK.onResume(HNMGSDK.getInstance().getActivity());
                }

                @Override
                public void onStop() {
                    super.onStop();
                    JzUnionSDK.onStop(HNMGSDK.getInstance().getActivity());
                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    JzUnionSDK.onDestroy(HNMGSDK.getInstance().getActivity());
                }

                @Override
                public void onNewIntent(Intent intent) {
                    super.onNewIntent(intent);
                    JzUnionSDK.onNewIntent(HNMGSDK.getInstance().getActivity(), intent);
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    super.onConfigurationChanged(newConfig);
                }

                @Override
                public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
                    super.onRequestPermissionsResult(code, permissions, results);
                    Log.i("test", "onRequestPermissionsResult code=>" + code);
                    JzUnionSDK.onRequestPermissionsResult(HNMGSDK.getInstance().getActivity(), code, permissions,
                            results);
                    if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.i("test", "Y饺子SDK自己申请的权限，和SDK无关##");
                    } else {
                        Log.i("test", "N饺子SDK自己申请的权限，和SDK无关##");
                    }
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(requestCode, resultCode, data);
                    JzUnionSDK.onActivityResult(HNMGSDK.getInstance().getActivity(), requestCode, resultCode, data);
                }

                @Override
                public void onBackPressed() {
                    super.onBackPressed();
                    JzUnionSDK.onBackPressed(HNMGSDK.getInstance().getActivity());
                }
            });
            //SDK注销账号的监听
            JzUnionSDK.setOnSdkLogoutListener(new OnLogoutListener() {

                // switchLogin runs first, so the game gets onSwitchAccount and a new channel login
                // starts. Only then is the logout bundle's user id and token sent on as a login
                // result, in the same JSON shape as onLoginSuccess.
                @Override
                public void onLogout(Bundle bundle) {
                    switchLogin();
                    String userId = bundle.getString("key_user_id");
                    String token = bundle.getString("key_token");

                    HNMGXWSDK.this.state = HNMGXWSDK.SDKState.StateLogined;

                    try {
                        JSONObject objLogin = new JSONObject();
                        objLogin.put("userid", userId);
                        objLogin.put("token", token);
                        objLogin.put("typecz", "0");
                        HNMGSDK.getInstance().onLoginResult(objLogin.toString());
                        HNMGSDK.getInstance().onResult(4, "LOGIN SUCCESS");
                    } catch (JSONException e) {
                        Log.e("test", " login is json error.");
                    }
                }
            });


            // Created only on the first initSDK run; later runs register the same cached listener
            // again.
            if (mOnTrumpetSwitchListener == null) {
                mOnTrumpetSwitchListener = new OnTrumpetSwitchListener() {
                    @Override
                    public void onTrumpetSwitch(Bundle data) {
                        switchLoginXHao();
                    }
                };
            }
            //小号切换监听
            JzUnionSDK.setOnTrumpetSwitchListener(mOnTrumpetSwitchListener);

            // 允许获取手机状态的方法
            if (Build.VERSION.SDK_INT >= 23 && HNMGSDK.getInstance().getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous, so initialisation carries on below without waiting
                // for the user's answer.
                HNMGSDK.getInstance().getActivity().requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 10008);

            }

            //初始化渠道SDK
            state = HNMGXWSDK.SDKState.StateIniting;
            LogUtils.getInstance().e("======初始化开始======");
            if (state != HNMGXWSDK.SDKState.StateInited) {

                Log.i("test", "iiiiiiiiiii");
                LogUtils.getInstance().e("======初始化Go======");
                try {
                    // If initQuDaoSDK throws, phone-state and storage permissions are requested
                    // instead of a failure being reported, and state stays wherever the throw left
                    // it.
                    initQuDaoSDK();
                } catch (Exception e) {
                    ActivityCompat.requestPermissions(HNMGSDK.getInstance().getActivity(),
                            new String[]{Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
            }
        } catch (Exception e1) {
            // Reached only for exceptions outside the inner try, for example from the lifecycle
            // adapter or listener registration.
            LogUtils.getInstance().d("初始化失败=>" + e1.getMessage());
            state = HNMGXWSDK.SDKState.StateDefault;
            HNMGSDK.getInstance().onResult(2, "初始化失败");
        }
    }

    /****
     *     *****************************************************************************
     *     **********************************登录相关接口**************************************
     *     *****************************************************************************
     *
     */
    public void login() {

        //当接口尚未初始化的时候，首先进行初始化
        if (state.ordinal() < HNMGXWSDK.SDKState.StateInited.ordinal()) {
            // Before init, this call only runs initSDK and returns; it does not reach the channel
            // login.
            loginAfterInit = true;
            initSDK();
            return;
        }

        // The network check comes after the init branch, so a first call made while offline still
        // initialises.
        if (!CHSYSTools.isNetworkAvailable(HNMGSDK.getInstance().getActivity())) {
            HNMGSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
        try {
            // State moves to StateLogin before the channel call. If the call throws, state goes
            // back to StateInited and code 5 carries the exception message.
            state = HNMGXWSDK.SDKState.StateLogin;
            Log.d("test", "=======>login");
            loginQuDaoSDK();
        } catch (Exception e) {
            state = HNMGXWSDK.SDKState.StateInited;
            LogUtils.getInstance().i("Login Exception..." + e.getMessage());
            HNMGSDK.getInstance().onResult(5, e.getMessage() + "Login onError...");
        }
    }

    /**
     * JzUnionSDK.login returns its outcome asynchronously through mOnLoginListener, not through
     * this method.
     */
    private void loginQuDaoSDK() {
        //调用登录接口
        JzUnionSDK.login(HNMGSDK.getInstance().getActivity(), mOnLoginListener);

    }


    /**
     * Makes no JzUnionSDK call: it only marks StateInited, reports code 1 and sets loginAfterInit.
     */
    private void initQuDaoSDK() {

        state = HNMGXWSDK.SDKState.StateInited;

        Log.i("test", "准备了1");
        HNMGSDK.getInstance().onResult(1, "INIT OK.gogo");
        Log.i("test", "准备了2");
        loginAfterInit = true;
    }

    /****
     *     *****************************************************************************
     *     **********************************支付相关接口**************************************
     *     *****************************************************************************
     *
     */

    private final OnPayListener mOnPayListener = new OnPayListener() {

        @Override
        public void onPaySuccess(Bundle data) {
            String orderId = data.getString("key_order_id");
            HNMGSDK.getInstance().onResult(10, "PAY SUCCESS");

        }

        // Failure and cancellation both report code 11 "PAY FAIL", so the game cannot tell them
        // apart from the code.
        @Override
        public void onPayFailed(String errorMsg) {
            //支付失败回调
            HNMGSDK.getInstance().onResult(11, "PAY FAIL");
        }

        @Override
        public void onPayCancel() {
            //用户取消支付

            HNMGSDK.getInstance().onResult(11, "PAY FAIL");
        }
    };

    /**
     * Requires StateLogined and a working network, and each failed check returns early with its
     * own result code. Otherwise it logs the order fields, copies them into a PayInfo and starts
     * the channel payment; the outcome arrives in mOnPayListener.
     */
    public void pay(CHPayParamsBean params) {
        //参数检查
        if (state.ordinal() < HNMGXWSDK.SDKState.StateLogined.ordinal()) {
            HNMGSDK.getInstance().onResult(2, "The sdk is not inited.");
            return;
        }

        if (!CHSYSTools.isNetworkAvailable(HNMGSDK.getInstance().getActivity())) {
            HNMGSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        //交易信息
        try {
            LogUtils.getInstance().e("CpOrderID=" + params.getOrderID());
            LogUtils.getInstance().e("Extension=" + params.getExtension());
            LogUtils.getInstance().e("Price=" + params.getPrice());
            LogUtils.getInstance().e("ProductName=" + params.getProductName());
            LogUtils.getInstance().e("ProductDesc=" + params.getProductDesc());
            LogUtils.getInstance().e("ServerId=" + params.getServerId());
            LogUtils.getInstance().e("ServerName=" + params.getServerName());
            LogUtils.getInstance().e("RoleId=" + params.getRoleId());
            LogUtils.getInstance().e("RoleName=" + params.getRoleName());
            LogUtils.getInstance().e("getProductId=" + params.getProductId());
            LogUtils.getInstance().e("=======支付测试========");

            // The price is turned into text and then parsed with Integer.parseInt, which accepts
            // only a whole number such as "6". Text such as "6.5" throws NumberFormatException,
            // and the catch below turns that into code 11.
            String money = params.getPrice() + "";
            if (TextUtils.isEmpty(money)) {
                Toast.makeText(HNMGSDK.getInstance().getActivity(), "金额错误，请联系客服", Toast.LENGTH_SHORT).show();
                return;
            }

            // 设置支付相关信息
            PayInfo payInfo = new PayInfo();
            //设置商品对应的金额
            payInfo.setPrice(Integer.parseInt(money));
            //设置该笔订单对应的订单号
            payInfo.setOrderId(params.getOrderID());
            //设置商品名称
            payInfo.setProductName(params.getProductName());

            //设置区服信息
            payInfo.setRoleId(params.getRoleId());
            payInfo.setRoleName(params.getRoleName());
            // Concatenating with an empty string turns the role level into text for PayInfo.
            payInfo.setRoleLevel("" + params.getRoleLevel());
            payInfo.setServerId(params.getServerId());
            payInfo.setServerName(params.getServerName());
            //设置透传参数
            payInfo.setExt(params.getExtension());
            // The same extension string is passed both as the pass-through ext and as
            // RoleLevelExt.
            payInfo.setRoleLevelExt(params.getExtension());
            //调用支付接口
            JzUnionSDK.pay(HNMGSDK.getInstance().getActivity(), payInfo, mOnPayListener);
        } catch (Exception e) {
            e.printStackTrace();
            HNMGSDK.getInstance().onResult(11, e.getMessage() + "--pay error");
        }

    }

    /**
     * Logs every field, fills the shared static nRoleInfo (created on the first call and
     * overwritten after that) and reports it to JzUnionSDK. Any exception is only logged; the game
     * gets no result code.
     */
    public void submitExtraData(UserExtraBean data) {
        try {
            //参数检查
            Log.i("test", "data 1->" + data.getDataType());
            LogUtils.getInstance().e("getDataType=" + data.getDataType());
            LogUtils.getInstance().e("getGameName=" + data.getGameName());
            LogUtils.getInstance().e("getMroleCTime=" + data.getMroleCTime());
            LogUtils.getInstance().e("getRoleGameName=" + data.getRoleGameName());
            LogUtils.getInstance().e("getRoleID=" + data.getRoleID());
            LogUtils.getInstance().e("getRoleLevel=" + data.getRoleLevel());
            LogUtils.getInstance().e("getRoleName=" + data.getRoleName());
            LogUtils.getInstance().e("getRoleVIP=" + data.getRoleVIP());
            LogUtils.getInstance().e("getServerName=" + data.getServerName());
            LogUtils.getInstance().e("getMoneyNum=" + data.getMoneyNum());
            LogUtils.getInstance().e("getOthers=" + data.getOthers());
            LogUtils.getInstance().e("getServerID=" + data.getServerID());
            if (nRoleInfo == null) {
                nRoleInfo = new RoleInfo();
            }
            nRoleInfo.setRoleId(data.getRoleID());
            nRoleInfo.setRoleName(data.getRoleName());
            nRoleInfo.setRoleLevel(data.getRoleLevel());
            // The server id is converted to text because RoleInfo takes it as a String here.
            nRoleInfo.setServerId(data.getServerID() + "");
            nRoleInfo.setServerName(data.getServerName());
            // Maps data types to RoleInfo types: 2→1, 3→2, 4→3, 5→5. Any other data type leaves
            // the type from the previous call, or RoleInfo's default on the first call.
            if (data.getDataType() == 2) {
                nRoleInfo.setType(1);
            } else if (data.getDataType() == 5) {
                nRoleInfo.setType(5);
            } else if (data.getDataType() == 3) {
                nRoleInfo.setType(2);
            } else if (data.getDataType() == 4) {
                nRoleInfo.setType(3);
            }
            //调用角色信息上报接口
            JzUnionSDK.reportRoleInfo(nRoleInfo);
        } catch (Exception e) {
            LogUtils.getInstance().e("扩展参数提交失败" + e.getMessage());
        }
    }

    /**
     * Needs a network; it tells the game to switch accounts and then calls login(). That login
     * goes straight to the channel if state is at least StateInited, and otherwise runs initSDK
     * first.
     */
    public void switchLogin() {
        if (!CHSYSTools.isNetworkAvailable(HNMGSDK.getInstance().getActivity())) {
            HNMGSDK.getInstance().onResult(0, "WARNING:The network now is unavailable");
            return;
        }
        try {
            //通知游戏切换账号，然后重新启动登录流程
            HNMGSDK.getInstance().onSwitchAccount();
            login();
        } catch (Exception e) {
            LogUtils.getInstance().e("切换账号失败" + e.getMessage());
        }
    }

    /**
     * Only asks JzUnionSDK to log out; state is not changed here.
     */
    public void logout(){
        try {
            JzUnionSDK.logout(HNMGSDK.getInstance().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The game is told to confirm quitting before exitSdk runs. The nRoleInfo passed along is null
     * if submitExtraData never ran, and the exit callback does nothing.
     */
    public void exit() {
        //用户游戏内点击"退出游戏按钮"
        try {
            //通知游戏确认退出
            HNMGSDK.getInstance().onAffirmQuit();
            //调用渠道SDK的退出接口
            JzUnionSDK.exitSdk(HNMGSDK.getInstance().getActivity(), nRoleInfo, new OnExitListener() {


                @Override
                public void onSdkExit() {
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set lazily by initSDK and kept so that repeat init runs reuse one listener.
     */
    private OnTrumpetSwitchListener mOnTrumpetSwitchListener;

    /**
     * Runs the same steps as switchLogin: network check, onSwitchAccount, then login().
     */
    public void switchLoginXHao() {
        if (!CHSYSTools.isNetworkAvailable(HNMGSDK.getInstance().getActivity())) {
            HNMGSDK.getInstance().onResult(0, "WARNING:The network now is unavailable");
            return;
        }
        try {
            //通知游戏切换账号，然后重新启动登录流程
            HNMGSDK.getInstance().onSwitchAccount();
            login();
        } catch (Exception e) {
            LogUtils.getInstance().e("切换账号失败" + e.getMessage());
        }
    }

    /**
     * Static, so it is shared by all callers: submitExtraData writes it and exit reads it.
     */
    public static RoleInfo nRoleInfo;//设置角色信息
    public static boolean APP_Orientation = true;
    protected static String nLoginUID = "";
    protected static String GAMENAME = "";
}
