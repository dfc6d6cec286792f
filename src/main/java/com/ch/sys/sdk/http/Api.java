/*
 * Holds the server endpoint addresses, each formed by appending a path to BASE_URL. Within these
 * files, the login advertisement request posts to AD_SHOW and the payment order task posts to
 * PAY_ORDER through HttpUtils.post.
 */
package com.ch.sys.sdk.http;

public class Api {
    /**
     * The final endpoint constants below are joined to BASE_URL once, when the class initializes.
     * Assigning a new BASE_URL afterwards changes only code that reads BASE_URL itself, not
     * QUICK_LOGIN, LOGIN or the others.
     */
    public static String BASE_URL = "https://api.sdkserver.example/";

    /**
     * Always returns an empty string; passing it to HttpUtils.post fails at once through
     * onException.
     */
    public static String getPayTzsUrl() {
        return "";
    }

    public static final String QUICK_LOGIN = BASE_URL + "/user/random.do";
    public static final String TOKEN_VERIFY = BASE_URL + "/user/token.do";
    public static final String REG = BASE_URL + "/user/reg.do";
    public static final String LOGIN = BASE_URL + "/user/login.do";

    public static final String BIND_MOBILE = BASE_URL + "/wap/user/preBindMobile.do";                   //用户绑定手机号
    public static final String BIND_AUTHEN_URL = BASE_URL + "/idcard/tobind.do";                        //绑定实名url
    /**
     * Order creation endpoint that PayFKTast posts to, with the current user's token added to its
     * parameters.
     */
    public static final String PAY_ORDER = BASE_URL + "/uc/pay/getOrder.do";
    public static final String PAY_URL_MYSELF = BASE_URL + "/alonepay/pay/toPay.do";                    //支付URL
    /**
     * ADShowTask queries this with cid and gameId after a successful login.
     */
    public static final String AD_SHOW = BASE_URL + "sdk/getADV.do";                                    //广告弹框
    public static final String UPDATEVERSION = BASE_URL + "/sdk/gameUpdate.do";                         //检查版本,是否有升级版本
    public static final String OPEN_GAME = BASE_URL + "sdk/openGame.do";
    public static final String SEND_ACCOUNT_INFO = BASE_URL + "/sms/sendUserInfo.do";
    public static final String UCENTER_URL = BASE_URL + "/wap/index.do";                                //用户中心URL
    public static final String RESET_PWD = BASE_URL + "/wap/user/findPassword.do";                      //重置密码
    public static final String FINA_PWD = BASE_URL + "/wap/user/modifyAccount.do";                      //找回密码
    public static final String FINA_PWD_ALL = BASE_URL + "/wap/user/updateAccount.do";
    public static final String CUSTOMER_CENTER = BASE_URL + "/sdk/customer.do";                   //公告,客服中心接口
    public static final String PAY = BASE_URL + "/pay/payGame.do";
    public static final String STAT_URL = BASE_URL + "/stat/boot.do";
    public static final String EXIT_STAT_URL = BASE_URL + "/stat/exit.do";
    public static final String PAY_RH = BASE_URL + "/pay/getOrderID.do";

    public static final String OPEN_FLOAT = BASE_URL + "sdk/openFloat.do";
    public static final String FLOAT_STAT_MENU = BASE_URL + "stat/statMenuClick.do";

    /**
     * Resolves to the same address as RESET_PWD, since both append the identical path.
     */
    public static final String FORGET_PASSWORD = BASE_URL + "/wap/user/findPassword.do";               //忘记密码
    public static final String AUTH_CODE = BASE_URL + "/sms/sendVcode.do";                              //发送验证码接口
    public static final String PHONE_REG_LOGIN = BASE_URL + "/user/smsLogin.do";                        //验证码登录
}
