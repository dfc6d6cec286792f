package com.ch.sys.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ch.sys.sdk.Consts;
import com.ch.sys.sdk.H5WebViewActivity;
import com.ch.sys.sdk.bean.ConfigurationBean;
import com.ch.sys.sdk.http.response.ConfigurationResponse;
import com.ch.sys.sdk.utils.AppCacheUtils;
import com.ch.sys.sdk.utils.Logger;
import com.ch.sys.sdk.utils.NoticeDao;
import com.ch.sys.sdk.utils.ResourceUtils;
import com.ch.sys.sdk.utils.UtilTools;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗
 */
public class FloatingToastView implements
        View.OnTouchListener {
    // Handler 消息类型
    private static final int HANDLER_TYPE_HIDE_LOGO = 100;
    private static final int HANDLER_TYPE_CANCEL_ANIM = 101;
    // 标记状态
    private boolean isShow = false;

    private boolean mIsRight;// 悬浮窗是否是在屏幕右边

    private Toast toast;
    private WindowManager mWindowManager;// WindowManager
    private WindowManager.LayoutParams mWmParams;// 设置LayoutParams(全局变量）相关参数
    private Object mTN;
    private Method show;
    private Method hide;
    private Context mContext;
    // 添加mView
    private View mView;
    private ImageView mIvFloatLogo;
    private FrameLayout mFlFloatLogo;
    private ImageView mRedPoint;
    private ImageView mIvFloatLoader;
    private LinearLayout mLlFloatMenu;
    private float mTouchStartX;// 起始触点
    private float mTouchStartY;// 起始触点
    private int mStatus;//0 待隐藏    1 完全显示
    private boolean mCanHide;
    private boolean mShowLoader = true;

    private Timer mTimer;
    private FloatItemView mFirstItem;
    private FloatItemView mLastItem;
    private int mScreenWidth;
    private int mScreenHeight;
    private TimerTask mTimerTask;
    private boolean mDraging;
    private final Handler mTimerHandler = new FloatHandler(this);
    private ArrayList<String> mItemIds = new ArrayList<>();
    private NoticeDao mNoticeDao;

    public FloatingToastView(Context context) {
        mContext = context;
        if (toast == null) {
            toast = new Toast(context);
        }
        initView();
    }

    private void initView() {
        mNoticeDao = new NoticeDao(mContext);
        createView();
        setView(mView);
        mTimer = new Timer();
    }

    /**
     * 初始化窗口参数和位置
     */
    @SuppressWarnings({"rawtypes"})
    private void initTN() {
        try {
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);

            mTN = tnField.get(toast);

            Class c = mTN.getClass();
            Logger.e("class=" + c);
            Method[] methods = c.getDeclaredMethods();
            Logger.e("methods==" + methods);
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Logger.e("method===" + methods[i]);
                    if (methods[i].getName().equals("show")) {
                        show = methods[i];
                    }
                    if (methods[i].getName().equals("hide")) {
                        hide = methods[i];
                    }
                }
            }

            Field tnParamsField = mTN.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            mWmParams = (WindowManager.LayoutParams) tnParamsField.get(mTN);
            // 设置标志,指示窗口不可聚焦，窗口以外的区域也接受事件
            mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            Field tnNextViewField = mTN.getClass().getDeclaredField("mNextView");
            tnNextViewField.setAccessible(true);
            tnNextViewField.set(mTN, toast.getView());

            mWindowManager = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            // 获取屏幕信息
            Point screenSize = UtilTools.getScreenSize(mContext);
            DisplayMetrics dm = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(dm);
            mScreenWidth = screenSize.x;
            mScreenHeight = screenSize.y;
        } catch (Exception e) {
            e.printStackTrace();

        }

        setGravity(Gravity.LEFT | Gravity.TOP, 0, 0);
    }

    /**
     * 创建悬浮窗
     */
    private void createView() {


        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mView = inflate.inflate(ResourceUtils.getLayoutId(mContext, "pj_widget_float_view_new"), null);
        mView.setOnTouchListener(this);

        mFlFloatLogo = (FrameLayout) mView.findViewById(ResourceUtils.getId(mContext, "pj_float_view"));

        mRedPoint = (ImageView) mView.findViewById(ResourceUtils.getId(mContext, "pj_iv_redpoint"));
        mIvFloatLogo = (ImageView) mView.findViewById(ResourceUtils.getId(mContext, "pj_float_view_icon_imageView"));
        mIvFloatLoader = (ImageView) mView.findViewById(ResourceUtils.getId(mContext, "pj_float_view_icon_notify"));
        mLlFloatMenu = (LinearLayout) mView.findViewById(ResourceUtils.getId(mContext, "ll_menu"));

        String text = AppCacheUtils.get(mContext).getString("configuration");

        if (!TextUtils.isEmpty(text)) {
            Gson gson = new Gson();

            Logger.i("=>configText " + text);

            ConfigurationResponse bean = gson.fromJson(text, ConfigurationResponse.class);

            if (null != bean) {
                ArrayList<ConfigurationBean.Setting> settings = bean.getData().setting;
                if (null != settings && settings.size() > 0) {
                    // 为 悬浮窗 添加条目
                    final int settingItemCount = settings.size();
                    mItemIds = new ArrayList<>(settingItemCount);
                    for (int i = 0; i < settingItemCount; i++) {
                        final ConfigurationBean.Setting setting = settings.get(i);
                        mItemIds.add(setting.id);
                        final FloatItemView itemView = new FloatItemView(mContext,
                                setting.iconUrl, setting.name, setting.id);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 先关闭当前打开的web界面
                                UtilTools.closeAllActivity();
                                // 跳转到 显示web的界面
                                mNoticeDao.updateStatus(Consts.CUR_USERNAME, itemView.mId);
                                itemView.showRedpoint(false);
                                showRedPoint();
                                Message msg = mTimerHandler.obtainMessage();
                                msg.what = HANDLER_TYPE_HIDE_LOGO;
                                mTimerHandler.sendMessage(msg);
                                Intent intent = new Intent(mContext, H5WebViewActivity.class);
                                intent.putExtra("url", setting.url);
                                //传入参数
                                intent.putExtra("params", "?");
                                intent.putExtra("url_type", 5);
                                intent.putExtra("title", setting.name);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 加上这个标签就可以从非Activity跳转到Activity
                                mContext.startActivity(intent);
                            }
                        });
                        mLlFloatMenu.addView(itemView);
                        if (i == 0) {
                            mFirstItem = itemView;
                        }
                        if (i == settingItemCount - 1) {
                            mLastItem = itemView;
                        }
                    }
                }
            }
        }

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDraging) {
                    boolean hidden = mLlFloatMenu.getVisibility() != View.VISIBLE;
                    if (hidden) {
                        mLlFloatMenu.setVisibility(View.VISIBLE);
                        int childCount = mLlFloatMenu.getChildCount();
                        for (int x = 0; x < childCount; x++) {
                            FloatItemView item = (FloatItemView) mLlFloatMenu.getChildAt(x);
                            int query = mNoticeDao.query(Consts.CUR_USERNAME, item.mId);
                            if (query > 0) {
                                item.showRedpoint(true);
                            } else {
                                item.showRedpoint(false);
                            }
                        }
                    } else {
                        mLlFloatMenu.setVisibility(View.GONE);
                    }
                }
            }
        });
        // 计算悬浮窗大小
        mView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public void showRedPoint() {

        if (mRedPoint != null) {

            int count = 0;
            for (int x = 0; x < mItemIds.size(); x++) {
                count += mNoticeDao.query(Consts.CUR_USERNAME, mItemIds.get(x));
            }

            if (count > 0 && mStatus == 1) {
                mRedPoint.setVisibility(View.VISIBLE);
            } else {
                mRedPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示Toast
     */
    public void show() {
        if (isShow) {
            return;
        }
        initTN();
        // initTN only logs a failed reflection on the toast: without its show method or window
        // parameters the view cannot be shown.
        if (show == null || mWmParams == null) {
            return;
        }
        try {
            Logger.e("show=" + show);
            // Newer SDKs' TN.show takes the window token: a null for each parameter shows it alone.
            show.invoke(mTN, new Object[show.getParameterTypes().length]);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        showRedPoint();

        if (mShowLoader) {
            //动画
            mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(mContext, "pj_image_float_logo"));
            mStatus = 1;
            mWmParams.alpha = 1.0f;
            // 隐藏部分
            timerForHide();
            mShowLoader = false;
            //动画
            Animation rotaAnimation = AnimationUtils.loadAnimation(mContext, ResourceUtils.getAnimId(mContext, "pj_loading_anim"));
            LinearInterpolator lin = new LinearInterpolator();
            rotaAnimation.setInterpolator(lin);
            mIvFloatLoader.startAnimation(rotaAnimation);

            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.e("HANDLER_TYPE_CANCEL_ANIM=" + HANDLER_TYPE_CANCEL_ANIM);
                    mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
                }
            }, 1500);

        }

        isShow = true;
    }


    /**
     * 隐藏Toast
     */
    public void hide() {
        if (!isShow) {
            return;
        }
        try {
            hide.invoke(mTN);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        showRedPoint();
        Message msg = mTimerHandler.obtainMessage();
        msg.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(msg);
        mStatus = 0;
        removeTimerTask();
        isShow = false;
    }

    private void refreshFloatMenu(final boolean isRight) {
        if (isRight) {
            // 悬浮窗位置在右边
            // Logo
            FrameLayout.LayoutParams paramsFloatImage = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            paramsFloatImage.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(paramsFloatImage);
            FrameLayout.LayoutParams paramsFlFloat = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            paramsFlFloat.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(paramsFlFloat);

            int padding14 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
            int padding52 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, mContext.getResources().getDisplayMetrics());
            // A configuration without settings gives the menu no items.
            if (mFirstItem != null) {
                LinearLayout.LayoutParams paramsMenuAccount = (LinearLayout.LayoutParams) mFirstItem.getLayoutParams();
                paramsMenuAccount.leftMargin = padding14;
                mFirstItem.setLayoutParams(paramsMenuAccount);
                LinearLayout.LayoutParams paramsMenuFb = (LinearLayout.LayoutParams) mLastItem.getLayoutParams();
                paramsMenuFb.rightMargin = padding52;
                mLastItem.setLayoutParams(paramsMenuFb);
            }
        } else {
            // 悬浮窗位置在左边
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            mIvFloatLogo.setLayoutParams(params);
            FrameLayout.LayoutParams paramsFlFloat = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            paramsFlFloat.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(paramsFlFloat);

            int padding14 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
            int padding52 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, mContext.getResources().getDisplayMetrics());
            // A configuration without settings gives the menu no items.
            if (mFirstItem != null) {
                LinearLayout.LayoutParams paramsMenuAccount = (LinearLayout.LayoutParams) mFirstItem.getLayoutParams();
                paramsMenuAccount.leftMargin = padding52;
                mFirstItem.setLayoutParams(paramsMenuAccount);
                LinearLayout.LayoutParams paramsMenuFb = (LinearLayout.LayoutParams) mLastItem.getLayoutParams();
                paramsMenuFb.rightMargin = padding14;
                mLastItem.setLayoutParams(paramsMenuFb);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {// 触摸监听
        //先停止隐藏任务
        removeTimerTask();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        Logger.e("x==" + x);
        Logger.e("y=======" + y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按住按钮的起始位置
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();

                mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(mContext, "pj_image_float_logo"));
                mWmParams.alpha = 1.0f;
                mStatus = 1;
                mWindowManager.updateViewLayout(getView(), mWmParams);

                mDraging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // 如果移动量大于3才移动
                if (Math.abs(mTouchStartX - moveX) > 3
                        || Math.abs(mTouchStartY - moveY) > 3) {

                    mDraging = true;
                    // 更新浮动窗口位置参数
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(getView(), mWmParams);// 刷新显示
                    mLlFloatMenu.setVisibility(View.GONE);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 设置浮动图标更新其位置至窗口边
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                    // 悬浮窗菜单位置在右边
                } else if (mWmParams.x < (mScreenWidth / 2)) {
                    mIsRight = false;
                    mWmParams.x = 0;
                    // 悬浮窗菜单位置在左边
                }
                mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(mContext, "pj_image_float_logo"));
                mStatus = 1;
                showRedPoint();
                refreshFloatMenu(mIsRight);
                timerForHide();
                mWindowManager.updateViewLayout(getView(), mWmParams);
                mTouchStartY = 0;
                mTouchStartX = 0;
                break;

        }

        // 让mView正常处理滑动事件，松手后可以正常处理点击事件
        return false;
    }


    /**
     * 移除定时器
     */
    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 移除对应View
     */
    private void removeFloatView() {
        try {
            mWindowManager.removeView(getView());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 定时隐藏
     */
    private void timerForHide() {
        mCanHide = true;
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {

            }
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = mTimerHandler.obtainMessage();
                msg.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(msg);
            }
        };
        if (mCanHide) {
            mTimer.schedule(mTimerTask, 6000, 3000);
            mStatus = 0;
        }
    }

    /**
     * 最后的清理操作
     */
    public void destroy() {
        hide();
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
            mTimerHandler.removeMessages(HANDLER_TYPE_CANCEL_ANIM);
        } catch (Exception e) {

        }
    }

    /**
     * 设置toast的mView（根view）
     */
    public void setView(View mView) {
        toast.setView(mView);
    }

    /**
     * 获取设置的mView
     *
     * @return 设置到Toast的mView
     */
    public View getView() {
        return toast.getView();
    }

    /**
     * 设置toast的边距
     *
     * @param horizontalMargin 与正常页面的水平间距比率
     * @param verticalMargin   与正常页面的垂直间距比率
     */
    public void setMargin(float horizontalMargin, float verticalMargin) {
        toast.setMargin(horizontalMargin, verticalMargin);
    }

    /**
     * 返回与正常页面的水平间距比率
     */
    public float getHorizontalMargin() {
        return toast.getHorizontalMargin();
    }

    /**
     * 返回与正常页面的垂直间距比率
     */
    public float getVerticalMargin() {
        return toast.getVerticalMargin();
    }

    /**
     * 设置Toast在屏幕的位置
     *
     * @param gravity 位置对齐方式
     * @param xOffset x轴方向的偏移量
     * @param yOffset y轴方向的偏移量
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    /**
     * 获取Toast屏幕位置对齐方式
     */
    public int getGravity() {
        return toast.getGravity();
    }

    /**
     * 获取Toast在x轴的偏移量
     */
    public int getXOffset() {
        return toast.getXOffset();
    }

    /**
     * 获取Toast在y轴的偏移量
     */
    public int getYOffset() {
        return toast.getYOffset();
    }


    static class FloatHandler extends Handler {
        private final WeakReference<FloatingToastView> mFloat;

        FloatHandler(FloatingToastView floatViewNew) {
            mFloat = new WeakReference<FloatingToastView>(floatViewNew);
        }

        @Override
        public void handleMessage(Message msg) {
            FloatingToastView floatView = mFloat.get();
            if (floatView == null) {
                return;
            }

            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                floatView.mRedPoint.setVisibility(View.GONE);
                if (floatView.mCanHide) {
                    floatView.mCanHide = false;


                    if (floatView.mIsRight) {
                        // 右边
                        floatView.mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(floatView.mContext, "pj_image_float_right"));
                    } else {
                        //左边
                        floatView.mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(floatView.mContext, "pj_image_float_left"));
                    }
                    floatView.mWindowManager.updateViewLayout(floatView.getView(), floatView.mWmParams);
                    floatView.refreshFloatMenu(floatView.mIsRight);
                    floatView.mLlFloatMenu.setVisibility(View.GONE);
                }
            } else if (msg.what == HANDLER_TYPE_CANCEL_ANIM) {
                floatView.mIvFloatLoader.clearAnimation();
                floatView.mIvFloatLoader.setVisibility(View.GONE);
                floatView.mShowLoader = false;
            }
            super.handleMessage(msg);

        }
    }


}
