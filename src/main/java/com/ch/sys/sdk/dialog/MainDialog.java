/*
 * Shows the SDK's login dialog, in which account login, phone login or registration, account
 * registration and customer service share one layout as LinearLayout pages that the click
 * listeners switch by visibility. Every login path builds a parameter map and hands it to
 * LoginTask along with the LoginListener and this dialog. currentPage records how the open page
 * was reached, so that the back buttons, which all share one listener, return to the right page. A
 * broadcast receiver that is registered in show(boolean) and unregistered in dismiss() turns a
 * third-party login broadcast into a token check. A CountDownTimer locks the auth-code button for
 * 60 seconds after each code request.
 */
package com.ch.sys.sdk.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ch.sys.sdk.ChSDK;
import com.ch.sys.sdk.Consts;
import com.ch.sys.sdk.H5WebViewActivity;
import com.ch.sys.sdk.bean.ConfigurationBean;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.http.response.ConfigurationResponse;
import com.ch.sys.sdk.listener.LoginListener;
import com.ch.sys.sdk.listener.PJWebViewDownLoadListener;
import com.ch.sys.sdk.task.LoginTask;
import com.ch.sys.sdk.utils.AppCacheUtils;
import com.ch.sys.sdk.utils.FormVerifyUtils;
import com.ch.sys.sdk.utils.ImageLoaderFactory;
import com.ch.sys.sdk.utils.Logger;
import com.ch.sys.sdk.utils.ResourceUtils;
import com.ch.sys.sdk.utils.StringUtils;
import com.ch.sys.sdk.utils.UtilTools;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dialog built on BaseDialog, which supplies the mContext used for every resource lookup, toast
 * and activity start in this class.
 */
public class MainDialog extends BaseDialog implements Serializable {
    /**
     * These are the home, phone login or register, and account register pages, and a click
     * listener hides one and shows another.
     */
    private LinearLayout mFrameHomePage, mLinearPhoneRegPage, mLinearRegPage;
    private LinearLayout mLinearCustomerServicePage;
    private Button mButtonQuickReg, mButtonPhoneLogin, mButtonPhoneReg, mButtonRemove, mButtonRegistEntry, mButtonOneKeyReg;// 快速注册、手机登录、手机号码注册  清除
    private Button mButtonPhoneRegBack, mButtonRegis_get_back, mButtonCustSerBack;// 手机注册返回按钮,客服返回
    private Button mButtonRegRegister, mButtonForPass, mButtonCustomerService, mButtonPhoneRegPa, mButtonLoginGame;// 注册，忘记密码,手机注册
    private RelativeLayout mLoginLayout, mRegistLayout, mMotifyLayout, mFindLayout, mRecommendLayout;
    private RadioButton mLoginButton, mRegistButton, mRecommendButton;
    private EditText mEditTextPhoneNumber, mEditTextAuthCode, mEditTextRegAccount, mEditTextRegPassword, mEditTextAgainRegPaw;
    private LinearLayout mLinearAuthCode, mTitleContent, mThirdPartLogin;
    private DoThirdLoginReceiver mReceiver;
    private TextView mTextViewCountDown;// 倒计时
    private View mViewBelowLine;// 数字下面横线
    /**
     * The countdown for the auth-code button, set by mAuthCodeListener and cancelled and cleared
     * by mPhoneRegListener before a phone login.
     */
    private CountDownTimer timer;
    private EditText mEditTextAccount, mEditTextPassword;
    private CheckBox mLoginRemeber, mRegistAgreenment;
    private EditText mLoginUserName, mLoginPassword;
    private EditText mRegistUserName, mRegistPassword, mRegistRePassword, mMotifyPassword, mMotifyRepassword, mFindPhone, mFindAuthcode;
    /**
     * Filled from UtilTools.getUserNameList in initData, with index 0 treated as the last account
     * used. It feeds the history popup and decides in mLoginGameListener whether a stored token
     * may be used.
     */
    private List<String> mHistoryUserNameList;
    private ArrayAdapter<String> mHistoryUserNameAdapter;
    private Button mMotifyEntry, mFindCheckPhone, mFindGetCode, mRegistOnkey, mRegistEntry;
    private ImageButton mTitleClose;
    private ListView mLoginHistory;
    private ImageView mImageViewHistoryAccount, mLoginExpand, mTitleIcon;
    private TextView mLoginEntry, mLoginForget, mRegistProtect, mTitleText, mThirdPartTips;
    private ProgressBar mRecommendProgressBar;
    private WebView mRecommendWebView;

    private TextView mTextViewContract;//服务协议标题
    private TextView mTextViewCustomerPhone;//客服热线
    private TextView mTextViewCustomerQQ;//客服qq
    private boolean isFirstShowRecommend = true;//首次显示推荐
    /**
     * Set to 1 for phone login, 2 for phone register opened from the register page, 3 for customer
     * service and 4 for the register page. While it is still 0, the back listener matches no
     * branch and does nothing.
     */
    private int currentPage = 0; //当前打开的页面

    private ImageLoader mImageLoader;
    private TextView mTvCustomer;
    /**
     * Handed to every LoginTask this dialog starts, so login and registration results reach the
     * caller through it.
     */
    private LoginListener mLoginListener;
    String url;

    /**
     * The layout is set before initView, because findViewById only finds views after the content
     * view is inflated.
     */
    public MainDialog(Context context, LoginListener listener) {
        super(context);
        setContentView(ResourceUtils.getLayoutId(mContext, "ch_dialog_main"));
        this.mLoginListener = listener;
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning true consumes the back key, so the dialog can't be closed with it. All
                // other keys return false and get their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        mImageLoader = ImageLoaderFactory.getImageLoader(mContext);
        // Runs after setContentView and after the image loader is ready.
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Views are looked up through ResourceUtils by their resource name, so these names must
        // match the ids in the ch_dialog_main layout.
        mFrameHomePage = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "fl_ch_home_page"));
        mLinearPhoneRegPage = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "ll_ch_phone_register_page"));
        mLinearRegPage = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "ll_ch_register_page"));
        mLinearCustomerServicePage = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "ll_ch_customer_service_page"));

        mButtonQuickReg = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_register"));
        mButtonPhoneLogin = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_phone_login"));
        mTextViewContract = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_main_login_contract"));
        mButtonCustomerService = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_customer_service"));
        mButtonQuickReg.setOnClickListener(mQuickRegListener);
        mButtonCustomerService.setOnClickListener(mCustomerServiceListener);
        mButtonPhoneLogin.setOnClickListener(mPhoneLoginListener);
        //账号
        mEditTextAccount = (EditText) findViewById(ResourceUtils.getId(mContext, "et_account"));
        mEditTextPassword = (EditText) findViewById(ResourceUtils.getId(mContext, "et_password"));
        mButtonLoginGame = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_login_game"));
        mImageViewHistoryAccount = (ImageView) findViewById(ResourceUtils.getId(mContext, "iv_history_account"));
        mButtonForPass = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_forget_password"));
        // The arrow beside the account field opens the history popup built in
        // mLoginExpandListener.
        mImageViewHistoryAccount.setOnClickListener(mLoginExpandListener);
        mButtonLoginGame.setOnClickListener(mLoginGameListener);
        mButtonForPass.setOnClickListener(mForPassListener);
        
        //手机登陆、注册
        mButtonPhoneRegBack = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_phone_get_back"));
        mEditTextPhoneNumber = (EditText) findViewById(ResourceUtils.getId(mContext, "et_ch_phone_number"));
        mEditTextAuthCode = (EditText) findViewById(ResourceUtils.getId(mContext, "et_ch_auth_code"));
        mButtonRemove = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_remove"));
        mButtonPhoneReg = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_phone_register"));
        mLinearAuthCode = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "ll_ch_auth_code_click"));

        mTextViewCountDown = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_ch_count_down"));
        mViewBelowLine = findViewById(ResourceUtils.getId(mContext, "v_below_line"));
        // The phone page, the register page and the customer service page all use this one back
        // listener, which picks its target page from currentPage.
        mButtonPhoneRegBack.setOnClickListener(mPhoneRegBackListener);//返回
        // Shows or hides the clear button as the phone number text changes.
        mEditTextPhoneNumber.addTextChangedListener(mTextPhoneNumber);
        mButtonRemove.setOnClickListener(mRemoveListener);//清除
        mButtonPhoneReg.setOnClickListener(mPhoneRegListener);//手机登陆，注册
        mLinearAuthCode.setOnClickListener(mAuthCodeListener);

        //注册界面
        mButtonRegis_get_back = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_register_get_back"));
        mEditTextRegAccount = (EditText) findViewById(ResourceUtils.getId(mContext, "et_reg_account"));
        mEditTextRegPassword = (EditText) findViewById(ResourceUtils.getId(mContext, "et_reg_password"));
        mEditTextAgainRegPaw = (EditText) findViewById(ResourceUtils.getId(mContext, "et_again_reg_password"));
        mButtonRegRegister = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_reg_register"));
        mButtonOneKeyReg = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_one_key_regr"));
        mButtonPhoneRegPa = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_phone_reg"));

        mButtonRegRegister.setOnClickListener(mRegRegisterListener);//立即注册
        mButtonOneKeyReg.setOnClickListener(mRegistOnkeyListener);//一键注册
        mButtonPhoneRegPa.setOnClickListener(mPhoneRegPaListener);//手机号注册
        mButtonRegis_get_back.setOnClickListener(mPhoneRegBackListener);//返回

        //客服界面
        mButtonCustSerBack = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_cust_ser_get_back"));
        mTextViewCustomerPhone = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_ch_customer_phone"));
        mTextViewCustomerQQ = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_ch_customer_qq"));
        mButtonCustSerBack.setOnClickListener(mPhoneRegBackListener);//返回


        // Called once every view field is set, since initData writes into the account and password
        // fields.
        initData();

        // The agreement opens in H5WebViewActivity. FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity when mContext is not an Activity.
        mTextViewContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, H5WebViewActivity.class);
                intent.putExtra("url", "https://api.sdk-service.example/pages/agreement.htm");
                intent.putExtra("url_type", 6);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", "服务协议");
                mContext.startActivity(intent);
            }
        });

    }


    /**
     * Asks for customer service details and expects a "data" object holding "qq" and "tel". A
     * missing key makes getJSONObject or getString throw JSONException out of onSuccess before
     * either view is set, because both strings are read before any setText. It runs on every visit
     * to the page, so the text and the call listener are replaced each time.
     */
    private void postCenter() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("MD5", "6666");
        HttpUtils.post(Api.CUSTOMER_CENTER, params, new HttpListener() {

            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                Logger.i("----客服中心---JSONObject--------->" + json.toString());
                JSONObject jsonOB = json.getJSONObject("data");
                Logger.i("jsonOB->" + jsonOB);
                String qq = jsonOB.getString("qq");
                String tel = jsonOB.getString("tel");
                mTextViewCustomerQQ.setText(qq);
                mTextViewCustomerPhone.setText(tel);
                mTextViewCustomerPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL places the call directly and needs the CALL_PHONE
                        // permission, so the check below avoids the SecurityException that would
                        // follow without it, and shows a toast instead.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (UtilTools.checkPermission(mContext, "android.permission.CALL_PHONE")) {
                            mContext.startActivity(intent);
                        } else {
                            UtilTools.showToast("请到设置里面进行应用的授权");
                        }

                    }
                });
            }
        });

    }

    /**
     * mTitleClose is not assigned in initView, so this guard keeps the call from throwing while the
     * field is null.
     */
    public void hideTitleClose() {
        if (mTitleClose != null) {
            mTitleClose.setVisibility(View.GONE);
        }
    }

    private void configurationView() {
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true) // 下载后是否保存到内存
                .cacheOnDisk(true)
                .showImageOnFail(ResourceUtils.getDrawableId(mContext, "pj_icon_default"))
                .build();
        String configText = AppCacheUtils.get(mContext).getString("configuration");
        if (!TextUtils.isEmpty(configText)) {
            Gson gson = new Gson();
            ConfigurationResponse response = gson.fromJson(configText, ConfigurationResponse.class);
            if (response != null) {
                if (response.getData() != null && response.getData().title != null) {
                    String img = response.getData().title.img;
                    Logger.i("response=>" + img);

                    String text = response.getData().title.text;
                    if (!ChSDK.mShowSplash) {
                        img = null;
                    }
                    if (!TextUtils.isEmpty(img)) {
                        mTitleIcon.setVisibility(View.VISIBLE);
                        mTitleText.setVisibility(View.GONE);
                        mImageLoader.displayImage(img, mTitleIcon, options);
                    } else if (!TextUtils.isEmpty(text)) {
                        mTitleText.setVisibility(View.VISIBLE);
                        mTitleIcon.setVisibility(View.GONE);
                        mTitleText.setText(text);
                    }
                }
                if (response.getData() != null) {
                    final ArrayList<ConfigurationBean.ThridPartInfo> thridPartInfos = response.getData().thirdPartyLogins;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = UtilTools.dip2px(mContext, 20);
                    params.leftMargin = UtilTools.dip2px(mContext, 20);
                    if (thridPartInfos != null && thridPartInfos.size() > 0) {
                        mThirdPartLogin.setVisibility(View.VISIBLE);
                        mThirdPartTips.setVisibility(View.VISIBLE);

                        int count = thridPartInfos.size();
                        for (int i = 0; i < count; i++) {
                            final ConfigurationBean.ThridPartInfo info = thridPartInfos.get(i);
                            final ImageView v = new ImageView(mContext);
                            v.setLayoutParams(params);
                            mImageLoader.displayImage(info.logo, v);
                            v.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, H5WebViewActivity.class);
                                    intent.putExtra("url", info.url);
                                    intent.putExtra("params", "?");
                                    intent.putExtra("url_type", 6);
                                    intent.putExtra("title", info.name);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            });
                            mThirdPartLogin.addView(v);
                        }
                    } else {
                        mThirdPartLogin.setVisibility(View.GONE);
                        mThirdPartTips.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Prefills the last-used account. When a token is stored for it, the password field gets the
     * fixed marker "YHSDKPWD" rather than a real password, and mLoginGameListener treats that
     * marker as a request to verify the token. An empty history leaves both fields blank, and the
     * list must not be null because size() is called on it.
     */
    private void initData() {
        mHistoryUserNameList = UtilTools.getUserNameList();
        if (mHistoryUserNameList.size() > 0) {
            String lastLoginUsername = mHistoryUserNameList.get(0);
            mEditTextAccount.setText(lastLoginUsername);
            String token = UtilTools.getTokenByUserName(lastLoginUsername);
            if (!TextUtils.isEmpty(token)) {
                mEditTextPassword.setText("YHSDKPWD");
            }
        }

    }

    /**
     * Registers the third-party login receiver before the dialog is shown. Only this overload
     * registers it, and dismiss() unregisters it only when mReceiver is set.
     */
    public void show(boolean autoLogin) {
        mReceiver = new DoThirdLoginReceiver();
        IntentFilter filter = new IntentFilter(Consts.DO_THIRD_LOGIN);
        // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from this app reach it. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
        super.show();

    }

    private void configWebview() {
        mRecommendWebView.getSettings().setJavaScriptEnabled(true);
        mRecommendWebView.getSettings().setUseWideViewPort(true);
        mRecommendWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mRecommendWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        mRecommendWebView.setVerticalScrollBarEnabled(false);//隐藏右侧滚动条
        mRecommendWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mRecommendProgressBar.setVisibility(View.GONE);
            }
        });
        mRecommendWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    mRecommendProgressBar.setVisibility(View.GONE);
                } else {
                    mRecommendProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        mRecommendWebView.addJavascriptInterface(new MyJavascriptInterface(), "pjsdk");
        mRecommendWebView.setDownloadListener(new PJWebViewDownLoadListener(mContext));
    }

    /**
     * Registration goes through LoginTask with the REG endpoint. Across the paths here, the
     * trailing int passed to LoginTask is 0 for phone login, 1 for token verify and 2 for
     * register.
     */
    private void doReg(String username, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", username);
        params.put("password", password);
        new LoginTask(mContext, Api.REG, params, mLoginListener, this, 2).start();
    }

    /**
     * The app id and channel id are turned into strings by concatenating them with "".
     */
    private void authLogin(String number, String authcode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", number);
        params.put("vcode", authcode);
        // "" + makes the id a string for the map, whatever numeric type getAppId returns.
        params.put("gameId", "" + ChSDK.getAppId()); // 游戏id
        params.put("cid", "" + ChSDK.getChannelId());
        new LoginTask(mContext, Api.PHONE_REG_LOGIN, params, mLoginListener, this, 0).start();
    }


    // 登陆游戏
    private void doLogin(boolean isQuickLogin, String username, String password) {
        Map<String, String> params = new HashMap<String, String>();
        String apiUrl = Api.LOGIN;
        if (isQuickLogin) {
            apiUrl = Api.QUICK_LOGIN;
            Consts.LOGIN_USERNAME = "游客";
        } else {
            Consts.LOGIN_USERNAME = username;
            params.put("userName", username);
            params.put("password", password);
        }
        new LoginTask(mContext, isQuickLogin, apiUrl, params, mLoginListener, this).start();
    }


    // token 验证
    private void doTokenVerify(String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        new LoginTask(mContext, Api.TOKEN_VERIFY, params, mLoginListener, this, 1).start();
    }

    /**
     * The null check covers calls made before initView has assigned the field.
     */
    public void cleanPassword() {
        if (mEditTextPassword != null) {
            mEditTextPassword.setText("");
        }
    }

    /**
     * mReceiver is set to null after unregistering, because unregistering the same receiver a
     * second time throws IllegalArgumentException. When show(boolean) was never called, the
     * unregister step is skipped.
     */
    @Override
    public void dismiss() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.dismiss();
    }

    public class MyJavascriptInterface {
        @JavascriptInterface
        public void openDetail(String url) {
            Intent intent = new Intent(mContext, H5WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("params", "?");
            intent.putExtra("url_type", 5);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", "推荐详情");
            mContext.startActivity(intent);
        }
    }

    /**
     * Receives the DO_THIRD_LOGIN broadcast on the main thread. It records the username extra and
     * the third-party flag in global Consts before the token check starts.
     */
    public class DoThirdLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Consts.LOGIN_USERNAME = intent.getStringExtra("username");
            Consts.IS_THIRD_PART = true;
            doTokenVerify(intent.getStringExtra("token"));
        }

    }

    //快速注册
    private View.OnClickListener mQuickRegListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentPage = 4;   //手机登录在注册页面时，点击返回返回到注册，点快速登陆进行标记
            mFrameHomePage.setVisibility(View.GONE);
            mLinearRegPage.setVisibility(View.VISIBLE);
        }
    };
    //客服中心
    private View.OnClickListener mCustomerServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentPage = 3; //客服返回标识
            mFrameHomePage.setVisibility(View.GONE);
            mLinearCustomerServicePage.setVisibility(View.VISIBLE);
            postCenter();
        }
    };
    //点击手机号注册
    private View.OnClickListener mPhoneRegPaListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFrameHomePage.setVisibility(View.GONE);
            mLinearPhoneRegPage.setVisibility(View.VISIBLE);
            mLinearRegPage.setVisibility(View.GONE);
            mButtonPhoneReg.setText("注  册");
            currentPage = 2; //手机登陆注册返回标识
        }
    };
    //手机登陆
    private View.OnClickListener mPhoneLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFrameHomePage.setVisibility(View.GONE);
            mLinearPhoneRegPage.setVisibility(View.VISIBLE);
            mButtonPhoneReg.setText("登  陆");
            currentPage = 1; //手机登陆返回标识
        }
    };
    //手机注册返回
    private View.OnClickListener mPhoneRegBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (currentPage == 1) {
                mLinearPhoneRegPage.setVisibility(View.GONE);
                mFrameHomePage.setVisibility(View.VISIBLE);
            } else if (currentPage == 2) {
                // Set back to 4 so that the next back from the register page goes home instead of
                // repeating this branch.
                currentPage = 4; //手机登陆在注册页面时，点击返回返回到注册，点快速登陆进行标记
                mLinearPhoneRegPage.setVisibility(View.GONE);
                mFrameHomePage.setVisibility(View.GONE);
                mLinearRegPage.setVisibility(View.VISIBLE);
            } else if (currentPage == 3) {
                mLinearCustomerServicePage.setVisibility(View.GONE);
                mFrameHomePage.setVisibility(View.VISIBLE);
            } else if (currentPage == 4) {
                mFrameHomePage.setVisibility(View.VISIBLE);
                mLinearRegPage.setVisibility(View.GONE);
            }
        }
    };

    //登陆界面
    private View.OnClickListener mLoginGameListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String username = mEditTextAccount.getText().toString();
            String password = mEditTextPassword.getText().toString();
            if (!FormVerifyUtils.checkUserName(username)) {
                Toast.makeText(mContext, "请输入6-15位用户名", Toast.LENGTH_SHORT).show();
            } else if (!FormVerifyUtils.checkPassword(password)) {
                Toast.makeText(mContext, "请输入6-30位密码", Toast.LENGTH_SHORT).show();
            } else {
                String token = UtilTools.getTokenByUserName(username);
                // 记住密码
                Consts.IS_REMEMBER_PASSWORD = true;
                // The token path needs all three: the name is in history, the password field still
                // holds the marker, and a token is stored. For example, "player01" with a token
                // and the field unchanged goes to doTokenVerify, while typing any other password
                // goes to doLogin.
                if (mHistoryUserNameList.contains(username) && TextUtils.equals(password, "YHSDKPWD") && !StringUtils.isEmpty(token)) {
                    // token 验证
                    Consts.LOGIN_USERNAME = username;
                    doTokenVerify(token);
                } else {
                    doLogin(false, username, password);
                }
            }
        }
    };
    //点击忘记密码
    private View.OnClickListener mForPassListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 跳转到忘记密码的页面
            Intent intent = new Intent(mContext, H5WebViewActivity.class);
            intent.putExtra("url", Api.FORGET_PASSWORD);
            intent.putExtra("url_type", 6);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", "忘记密码");
            Logger.d("---------------忘记密码");
            mContext.startActivity(intent);
        }
    };

    //手机登陆界面
    private View.OnClickListener mPhoneRegListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String number = mEditTextPhoneNumber.getText().toString().trim();
            String authcode = mEditTextAuthCode.getText().toString().trim();
            if (!FormVerifyUtils.checkMobile(number)) {
                Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(authcode)) {
                    Toast.makeText(mContext, "请输入验证码!", Toast.LENGTH_SHORT).show();
                } else {

                    // A running countdown is stopped before login, and the auth-code button is
                    // restored as onFinish does, so a new code can be asked for.
                    if (timer != null) {
                        timer.cancel();
                        timer.onFinish();
                        // Clearing the field makes the next tap skip this block instead of calling
                        // onFinish on a timer that has already ended.
                        timer = null;
                    }
                    authLogin(number, authcode);

                }

            }
        }
    };
    //清除输入的手机号
    private View.OnClickListener mRemoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mEditTextPhoneNumber.setText("");
        }
    };
    /**
     * Reads the field rather than s, which holds the same text, and shows the clear button only
     * while the number is not empty.
     */
    private TextWatcher mTextPhoneNumber = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            String number = mEditTextPhoneNumber.getText().toString();
            if (TextUtils.isEmpty(number)) {
                mButtonRemove.setVisibility(View.GONE);
            } else {
                mButtonRemove.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * The number must pass checkMobile before a code is requested. The reply is only logged, and
     * the try catches only exceptions thrown while building the map or calling post.
     */
    private View.OnClickListener mAuthCodeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String number = mEditTextPhoneNumber.getText().toString();
            if (!FormVerifyUtils.checkMobile(number)) {
                Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobile", number);
                    params.put("gameId", "" + ChSDK.getAppId());
                    params.put("udid", ChSDK.getUDID());
                    Logger.d("开始获取验证码=====");
                    HttpUtils.post(Api.AUTH_CODE, params, new HttpListener() {

                        @Override
                        public void onSuccess(JSONObject json, String msg) {
                            Logger.d("获取验证码=====" + json.toString());

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The countdown starts right after post is called, without waiting for onSuccess,
                // so a failed request still locks the button for the full period.
                mTextViewCountDown.setTextColor(Color.parseColor("#ff0000"));
                mViewBelowLine.setBackgroundColor(Color.parseColor("#ff0000"));
                // Disabling the button blocks repeat requests until onFinish enables it again.
                mLinearAuthCode.setEnabled(false);
                // Runs for 60,000 ms with a tick every 1,000 ms. Integer division truncates the
                // remaining time, so 59,400 ms shows as "59s".
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTextViewCountDown.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        mLinearAuthCode.setEnabled(true);
                        mTextViewCountDown.setText("获取验证码?");
                        // Color.parseColor reads the eight-digit form as alpha followed by RGB,
                        // which restores the idle colour that was replaced by red when the
                        // countdown started.
                        mTextViewCountDown.setTextColor(Color.parseColor("#99999999"));
                        mViewBelowLine.setBackgroundColor(Color.parseColor("#99999999"));
                    }
                };
                timer.start();
            }

        }
    };
    /**
     * The checks run in order and return after the first failure. matches() needs the whole string
     * to fit the pattern, so the username may use only letters, digits and , _ @ . - and the
     * password only letters and digits. For example, "abc_123" passes as a username but fails as a
     * password.
     */
    private View.OnClickListener mRegRegisterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String username = mEditTextRegAccount.getText().toString().trim();
            String password = mEditTextRegPassword.getText().toString().trim();
            String cfmPwd = mEditTextAgainRegPaw.getText().toString().trim();
            if (!FormVerifyUtils.checkUserName(username)) {
                Toast.makeText(mContext, "请输入6-15位用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            Pattern pattern = Pattern.compile("[A-Za-z0-9,_@\\.-]+");
            Matcher matcher = pattern.matcher(username);
            boolean isValid = matcher.matches();
            if (!isValid) {
                Toast.makeText(mContext, "账号包含不合法字符", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!FormVerifyUtils.checkPassword(password)) {
                Toast.makeText(mContext, "请输入6-30位密码", Toast.LENGTH_SHORT).show();
                return;
            }

            pattern = Pattern.compile("[A-Za-z0-9]+");
            matcher = pattern.matcher(password);
            isValid = matcher.matches();
            if (!isValid) {
                Toast.makeText(mContext, "密码不能包含特殊字符", Toast.LENGTH_SHORT).show();
                return;
            }

            // The confirmation is compared after trimming, like the password, so surrounding
            // spaces make no difference.
            if (!TextUtils.equals(cfmPwd, password)) {
                Toast.makeText(mContext, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            } else {
                doReg(username, password);
            }
        }
    };
    //关闭，取消dialog显示
    private View.OnClickListener mTitleCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainDialog.this.dismiss();
        }
    };
    // 点击推荐
    private View.OnClickListener mRecommendButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mLoginLayout.setVisibility(View.GONE);
            mFindLayout.setVisibility(View.GONE);
            mMotifyLayout.setVisibility(View.GONE);
            mRegistLayout.setVisibility(View.GONE);
            mRecommendLayout.setVisibility(View.VISIBLE);
            if (isFirstShowRecommend) {
                url = Api.BASE_URL + "wap/sdk4/recomand.do?" + UtilTools.getPublicParams();
                url += "sign=" + UtilTools.getSignByParams(url);
                mRecommendWebView.loadUrl(url);
            }
            isFirstShowRecommend = false;
        }
    };
    // 点击忘记密码
    private View.OnClickListener mLoginForgetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, H5WebViewActivity.class);
            intent.putExtra("url_type", 4);
            intent.putExtra("url", Api.RESET_PWD);
            intent.putExtra("title", "忘记密码");
            intent.putExtra("params", "?");
            mContext.startActivity(intent);
        }
    };

    //历史账号列表
    private boolean isShowHistoryAcc = false;
    /**
     * Builds a new ListPopupWindow over mHistoryUserNameList on each tap, anchored under the
     * account field. It is non-modal, so it does not take focus from the dialog.
     */
    private View.OnClickListener mLoginExpandListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final ListPopupWindow listpop = new ListPopupWindow(mContext);
            listpop.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, mHistoryUserNameList));
            listpop.setAnchorView(mEditTextAccount);
            listpop.setModal(false);
            listpop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a name fills in the marker when a token is stored for it, and clears
                    // the field otherwise, so a password left from another account can't be sent.
                    String userName = (String) parent.getItemAtPosition(position);
                    mEditTextAccount.setText(userName);
                    String token = UtilTools.getTokenByUserName(userName);
                    if (!TextUtils.isEmpty(token)) {
                        mEditTextPassword.setText("YHSDKPWD");
                    } else {
                        mEditTextPassword.setText("");
                    }
                    listpop.dismiss();
                }
            });
            listpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Puts the expand arrow back however the popup closes, whether by a selection
                    // or a touch outside it.
                    mImageViewHistoryAccount.setImageResource(ResourceUtils.getDrawableId(mContext, "ch_expand_large_holo_light"));
                }
            });
            listpop.show();
            // The collapse arrow is shown only when the popup actually appeared.
            if (listpop.isShowing()) {
                mImageViewHistoryAccount.setImageResource(ResourceUtils.getDrawableId(mContext, "ch_collapse_large_holo_light"));
            }
        }
    };
    //点击确认修改密码
    private View.OnClickListener mMotifyEntryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    //点击检查手机号
    private View.OnClickListener mFindCheckPhoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mLoginLayout.setVisibility(View.GONE);
            mFindLayout.setVisibility(View.GONE);
            mMotifyLayout.setVisibility(View.VISIBLE);
            mRegistLayout.setVisibility(View.GONE);
            mRecommendLayout.setVisibility(View.GONE);
        }
    };
    //一键注册
    private View.OnClickListener mRegistOnkeyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doLogin(true, null, null);
        }
    };
    //用户协议
    private View.OnClickListener mRegistProtectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, H5WebViewActivity.class);
            intent.putExtra("url", Api.BASE_URL + "pages/agreement.htm");
            intent.putExtra("params", "?");
            intent.putExtra("url_type", 5);
            intent.putExtra("title", "用户协议");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    };
}
