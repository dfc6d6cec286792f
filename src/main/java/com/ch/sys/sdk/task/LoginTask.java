/*
 * Sends a login, registration or quick-login request and, on success, turns the reply into a
 * UserBean, records the session and starts the follow-up prompts. start calls doLogin, which posts
 * params to url and reacts in its HttpListener. onStart shows a progress dialog over mDialog.
 * onSuccess fills the user, notifies loginListener and stores the user in Consts and the token
 * store, then requests an advertisement, may open the real-name dialog and shows the floating
 * view. onFailure and onException notify the listener, clear the session and show a toast, and
 * onFinish hides the progress dialog. mDialog must be non-null because onStart and onSuccess use
 * it unchecked.
 */
package com.ch.sys.sdk.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ch.sys.sdk.AFSDK;
import com.ch.sys.sdk.ChSDK;
import com.ch.sys.sdk.Consts;
import com.ch.sys.sdk.bean.AdPopBean;
import com.ch.sys.sdk.bean.NoticeBean;
import com.ch.sys.sdk.bean.UserBean;
import com.ch.sys.sdk.dialog.ADPopwindowDialog;
import com.ch.sys.sdk.dialog.BaseDialog;
import com.ch.sys.sdk.dialog.LoginingDialog;
import com.ch.sys.sdk.dialog.MainDialog;
import com.ch.sys.sdk.dialog.QuickRegisterSuccessDialog;
import com.ch.sys.sdk.dialog.VersionAndAuthenticationDialog;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.listener.ADShowListener;
import com.ch.sys.sdk.listener.LoginListener;
import com.ch.sys.sdk.utils.AdDao;
import com.ch.sys.sdk.utils.Logger;
import com.ch.sys.sdk.utils.NoticeDao;
import com.ch.sys.sdk.utils.UtilTools;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录Task,处理了快速登录和注册调这个登陆的情况
 * 参数说明：
 *  1，快速登录成功,弹出弹框提示修改账号密码
 */
public class LoginTask implements BaseTask {
    private Context mContext;
    private String url;         //快速登录和注册调这个登陆的url
    /**
     * Set only by the quick-login constructor; when true, success shows the generated account and
     * password before the password is blanked.
     */
    private boolean isQuickLogin;
    private boolean isChangeAccount;
    private LoginListener loginListener;
    private Map<String, String> params;
    private BaseDialog mDialog;
    /**
     * The quick-login constructor sets 2 for a quick login, so it is reported as a registration.
     */
    private int type = 0;       //0:自己登录，1:注册，2:快速登录
    private NoticeDao mNoticeDao;
    private AdDao mAdDao;

    private void doLogin() {
        HttpUtils.post(url, params, new HttpListener() {

            @Override
            public void onStart() {
                super.onStart();

                // The progress dialog is built from mDialog's context; onFinish later dismisses
                // it.
                mDialog.buildProgressDialog(new LoginingDialog(mDialog.getContext())).show();
            }

            @Override
            public void onSuccess(JSONObject jsonObject, String msg) throws JSONException {
                super.onSuccess(jsonObject, msg);
                JSONObject data = jsonObject.optJSONObject("data");

                if (data != null) {
                    // Only this success path dismisses mDialog itself; the failure paths leave it
                    // open.
                    mDialog.dismiss();
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                    //不记录token和密码
                    Logger.i("Consts.data==" + data.optString("userName"));
                    // optInt gives 0 for a missing userId, so the customer id below becomes "0".
                    int userId=data.optInt("userId");
                    String token=data.optString("token");
                    UserBean mUser = new UserBean();
                    mUser.setUserName(data.optString("userName"));
                    mUser.setToken(token);
                    mUser.setUid(data.optString("uid"));
                    mUser.setUserID(userId);
                    mUser.setNickname(data.optString("niceName"));
                    mUser.setEmail(data.optString("email"));
                    mUser.setActiveTime(data.optString("activeTime"));
                    mUser.setCreatedTime(data.optString("createdTime"));
                    mUser.setMobile(data.optString("mobile"));
                    mUser.setPassword(data.optString("password"));

                    AFSDK.getInstance().setCustomerUserId(String.valueOf(userId));
                    ChSDK.setLogined(true);

                    // Type 2 also calls registerInfo before logoInfo; types 1 and 0 run identical
                    // code, and every branch copies type into the bean.
                    if(type==2){
                        AFSDK.getInstance().registerInfo(userId,token);
                        AFSDK.getInstance().logoInfo(userId);
                        mUser.setType(type);
                    }else if(type==1){

                            AFSDK.getInstance().logoInfo(userId);
                            mUser.setType(type);

                    }else{
                        AFSDK.getInstance().logoInfo(userId);
                        mUser.setType(type);
                    }


                    //如果是快速登录成功,弹出快速登录弹框
                    if (isQuickLogin && ChSDK.getContext() != null) {
                        mUser.setType(2);
                        QuickRegisterSuccessDialog quickRegisterSuccess = new QuickRegisterSuccessDialog(ChSDK.getContext(), mUser.getUserName(), mUser.getPassword());
                        quickRegisterSuccess.show();
                    }

                    //登录成功后,不要把密码传出去
                    mUser.setPassword("");
                    mUser.getMobile().isEmpty();
                    // The password was blanked just above, after the quick-login dialog read it,
                    // so the listener never receives it.
                    if (loginListener != null)
                        loginListener.onSuccess(mUser);


                    Logger.i("Consts.CUR_UID==" + mUser.getUid());

                    // Consts is updated after loginListener.onSuccess returns, so code run inside
                    // that callback still sees the previous user's values.
                    Consts.CUR_USERNAME = mUser.getUserName();
                    Consts.CUR_UID = mUser.getUid();
                    Consts.LOGIN_USEID = mUser.getUserID();

                    String oldToken = UtilTools.getTokenByUserName(mUser.getUserName());
                    // Saves only when no token is stored or the stored one differs. For example,
                    // stored "a1" and new "a2" save the token and update the name list, while
                    // equal tokens skip both calls.
                    if (TextUtils.isEmpty(oldToken) || !TextUtils.equals(mUser.getToken(), oldToken)) {
                        UtilTools.saveUserToken(mUser.getUserName(), mUser.getToken());
                        UtilTools.updateUserNameList(mUser.getUserName());
                    }
                    //请求广告图数据
                    getADV(data.optString("userId"));

                    //未绑定实名且需要实名时,打开实名弹框
                    int isBindCard = data.optInt("isBindCard");
                    // Missing fields read as 0, so the real-name dialog opens only when the reply
                    // sends statusIDC 1 and isBindCard is 0 or absent.
                    int statusIDC = data.optInt("statusIDC");
                    Logger.e("isBindCard==" + isBindCard);
                    Logger.e("statusIDC==" + statusIDC);
                    if(isBindCard==0&&statusIDC==1){
                        realverify();
                    }
                    //悬浮按钮显示
                    ChSDK.showFloatingView();

                } else {
                    // A reply without data is routed through onFailure below, so the listener,
                    // session cleanup and toast behave as for a server failure.
                    onFailure("-1", "服务器异常");
                }

            }

            @Override
            public void onFailure(String statusCode, String errorResult) {
                super.onFailure(statusCode, errorResult);
                // The listener hears onFailure before the session is cleared and the toast
                // appears; onException below follows the same steps.
                if (loginListener != null)
                    loginListener.onFailure();

                //清除用户信息
                cleanUserInfo();
                Toast.makeText(mContext, errorResult, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onException(String error) {
                super.onException(error);
                if (loginListener != null)
                    loginListener.onFailure();

                //清除用户信息
                cleanUserInfo();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Placed here rather than in each outcome handler, so success and failure share
                // one cleanup.
                Consts.IS_THIRD_PART = false;
                mDialog.dismissProgressDialog();


            }
        });

    }

    /**
     * 保存公告到数据库
     *
     * @param arrayLists
     */
    private void saveNotice(ArrayList<NoticeBean> arrayLists) {
        for (NoticeBean noticeBean : arrayLists) {
            long queryNoticeDBResult = mNoticeDao.query(Consts.CUR_USERNAME, noticeBean.navId, noticeBean.id, noticeBean.time);

            if (queryNoticeDBResult <= 0) {
                mNoticeDao.add(Consts.CUR_USERNAME, noticeBean.id, noticeBean.navId, noticeBean.time);
            }
        }
    }

    /**
     * @param context
     * @param url
     * @param params
     * @param loginListener
     * @param dialog
     * @param type          0：自己注册登录,1:注册，2:快速登录
     */
    public LoginTask(Context context, String url, Map<String, String> params, LoginListener loginListener, BaseDialog dialog, int type) {
        // Takes the type explicitly and leaves isQuickLogin false.
        mContext = context;
        this.url = url;
        this.params = params;
        this.loginListener = loginListener;
        this.mDialog = dialog;
        this.type = type;

        mNoticeDao = new NoticeDao(context);
        mAdDao = new AdDao(context);
    }

    /**
     * 获取快速登录的数据
     *
     * @param context
     * @param isQuickLogin
     * @param url
     * @param params
     * @param loginListener
     * @param dialog
     */
    public LoginTask(Context context, boolean isQuickLogin, String url, Map<String, String> params, LoginListener loginListener, BaseDialog dialog) {
        this.isQuickLogin = isQuickLogin;
        // Maps the flag to type 2 for quick login and 0 otherwise.
        this.type = isQuickLogin ? 2 : 0;
        mContext = context;
        this.url = url;
        this.params = params;
        this.loginListener = loginListener;
        this.mDialog = dialog;

        mNoticeDao = new NoticeDao(context);
        mAdDao = new AdDao(context);
    }


    @Override
    public void start() {
        doLogin();
    }

    @Override
    public void end() {

    }


    private void getADV(String userId) {
        try{
            Logger.d("------登录成功 getADV()-------");
            Logger.d("------userId-------" + userId);
            Logger.d("------gameId-------" + ChSDK.getAppId());

            Logger.i("先请求AD广告图"+ChSDK.getChannelId()+"  "+ChSDK.getAppId());
            // Channel and app ids are turned into strings by concatenation; onFailure and onError
            // are ignored, so a missing ad changes nothing.
            ADShowTask adShowTask = new ADShowTask(Api.AD_SHOW, ChSDK.getChannelId() + "", ChSDK.getAppId() + "", new ADShowListener() {
                @Override
                public void onSuccess(AdPopBean adPopBean) {
                    ADPopwindowDialog adPopwindowDialog = new ADPopwindowDialog(ChSDK.getContext(),adPopBean);
                    // The dialog is built with ChSDK.getContext(), but canShow is asked with this
                    // task's context.
                    if (ADPopwindowDialog.canShow(mContext)) {
                        adPopwindowDialog.show();
                    }
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onError() {
                }
            });
            adShowTask.start();
        }catch (Exception e){
            // Any exception while creating or starting the ad task is printed and swallowed, so
            // the rest of the success handler still runs.
            e.printStackTrace();
        }

    }

    /**
     * 实名
     */
    private void realverify (){
        try {
            VersionAndAuthenticationDialog dialog=new VersionAndAuthenticationDialog(ChSDK.getContext());
            // Configures the dialog for the authentication prompt before showing it; any exception
            // is printed and the login result stands.
            dialog.setPromptType(VersionAndAuthenticationDialog.PROMPT_AUTHEN_URL);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the token stored under Consts.CUR_USERNAME, which this class sets only on success,
     * marks the SDK logged out and clears the password of a MainDialog.
     */
    private void cleanUserInfo() {

        UtilTools.saveUserToken(Consts.CUR_USERNAME, "");
        ChSDK.setLogined(false);

        if (mDialog != null && mDialog instanceof MainDialog) {
            ((MainDialog) mDialog).cleanPassword();
        }

    }
}
