/*
 * Builds an exit confirmation drawn entirely in code. The constructor sizes a centered panel from
 * the screen, then creates and immediately shows an inner AlertDialog whose window content is
 * replaced by that panel. The constructor never shows the outer Dialog itself: dismiss and the
 * listener setters act on the inner dialog and on the buttons made by createContentViews.
 * Listeners can be attached only after construction, once the buttons exist, and setText changes
 * the title and message of the panel that is already visible.
 */
package com.rendavia.hn.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 退出游戏对话框
 */
public class GameExitDialog extends Dialog {
    /**
     * Kept as an Activity rather than a plain Context because the screen-size helpers need its
     * WindowManager.
     */
    private Activity context;
    /**
     * The dialog that is actually put on screen; dismiss forwards to it.
     */
    private AlertDialog mGameExitDialog;
    private TextView mTitle, mMessage;
    private Button btn_sure, btn_cancel;
    /**
     * Panel size in pixels, fixed once in the constructor. createContentViews reads both values,
     * so they must be set before it runs.
     */
    private int widthpx, heightpx;

    public GameExitDialog(Activity context) {
        super(context);
        this.context = context;
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        // Landscape takes half of each screen side, portrait takes 80% of the width and 40% of the
        // height, and adding 0.5 before the int cast rounds to the nearest pixel. For example, a
        // 1080x1920 portrait screen gives a panel of 864x768.
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthpx = (int) (getScreenWidth_px(this.context) * 0.5 + 0.5);
            heightpx = (int) (getScreenHeight_px(this.context) * 0.5 + 0.5);
        } else {
            widthpx = (int) (getScreenWidth_px(this.context) * 0.8 + 0.5);
            heightpx = (int) (getScreenHeight_px(this.context) * 0.4 + 0.5);
        }

        mGameExitDialog = new AlertDialog.Builder(context).create();
        // The dialog is shown first so that its window already holds the AlertDialog's own layout
        // when setContentView replaces it with the custom panel.
        mGameExitDialog.show();
        Window window = mGameExitDialog.getWindow();
        window.setContentView(createContentViews(this.context));
    }

    /**
     * Nests two transparent full-size RelativeLayouts around a centered panel of widthpx by
     * heightpx. The panel holds the title, a divider, the message and a bottom row of buttons.
     * This method also assigns mTitle, mMessage, btn_sure and btn_cancel, which the setters rely
     * on.
     */
    public View createContentViews(Activity context) {
        RelativeLayout layout_view = new RelativeLayout(context);
        layout_view.setBackgroundColor(Color.parseColor("#00000000"));
        RelativeLayout.LayoutParams params_view = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layout_view.setLayoutParams(params_view);

        RelativeLayout layout_root = new RelativeLayout(context);
        layout_root.setBackgroundColor(Color.parseColor("#00000000"));
        RelativeLayout.LayoutParams params_root = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layout_root.setLayoutParams(params_root);

        // init view
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthpx,
                heightpx);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout.setBackgroundColor(Color.parseColor("#FFFAFA"));
        layout.setLayoutParams(params);


        // init title
        RelativeLayout.LayoutParams mTitleparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTitleparams.topMargin = 20;
        mTitleparams.leftMargin = 20;
        mTitle = new TextView(context);
        // Fixed view ids let RelativeLayout rules refer to siblings; the divider below is placed
        // BELOW this id.
        mTitle.setId(0x1e9);
        mTitle.setText("退出游戏");
        mTitle.setTextSize(21);
        mTitle.setTextColor(Color.GRAY);
        mTitle.setLayoutParams(mTitleparams);

        // init divider
        RelativeLayout.LayoutParams mViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                1);
        mViewParams.topMargin = 20;
        mViewParams.addRule(RelativeLayout.BELOW, 0x1e9);
        View mView = new View(context);
        mView.setId(0xbd);
        mView.setBackgroundColor(Color.GRAY);
        mView.setLayoutParams(mViewParams);


        // init message

        RelativeLayout.LayoutParams mMessageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mMessageParams.topMargin = 35;
        mMessageParams.bottomMargin = 30;
        // CENTER_IN_PARENT centers the message in the whole panel regardless of the title and
        // divider; its margins only add space around it.
        mMessageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mMessage = new TextView(context);
        mMessage.setId(0x24d);
        mMessage.setText("亲爱的主人，您确定要退出嘛~");
        mMessage.setTextSize(18);
        mMessage.setTextColor(Color.GRAY);
        mMessage.setLayoutParams(mMessageParams);

        // init button and line layout

        LinearLayout linearlayout = new LinearLayout(context);
        RelativeLayout.LayoutParams relatParams = new RelativeLayout.LayoutParams(widthpx,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relatParams.topMargin = 10;
        // The button row is pinned to the bottom of the panel and gets the full panel width.
        relatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearlayout.setLayoutParams(relatParams);
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);

        // Both buttons share this one params object, each with weight 1 and the same base width,
        // so the row splits evenly between them.
        LinearLayout.LayoutParams btnrelatParams = new LinearLayout.LayoutParams(widthpx,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnrelatParams.weight = 1;
        btnrelatParams.setMargins(20, 0, 20, 30);

        btn_sure = new Button(context);
        btn_sure.setId(920722);
        btn_sure.setText("确认");
        btn_sure.setTextSize(18);
        btn_sure.setTextColor(Color.WHITE);
        btn_sure.setGravity(Gravity.CENTER);
        btn_sure.setBackgroundColor(Color.parseColor("#6BABF7"));
        // Darkens the background while pressed and restores it on release. Returning false lets
        // normal click handling still run, so the listener from setPositiveOnClickListener still
        // fires.
        btn_sure.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.parseColor("#5E9AE2"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(Color.parseColor("#6BABF7"));
                }

                return false;
            }
        });
        btn_sure.setLayoutParams(btnrelatParams);

        btn_cancel = new Button(context);
        btn_cancel.setId(920723);
        btn_cancel.setText("取消");
        btn_cancel.setTextSize(18);
        btn_cancel.setTextColor(Color.WHITE);
        btn_cancel.setBackgroundColor(Color.parseColor("#CCCCCC"));
        btn_cancel.setGravity(Gravity.CENTER);
        btn_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.parseColor("#B5B5B5"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(Color.parseColor("#CCCCCC"));
                }
                return false;
            }
        });
        btn_cancel.setLayoutParams(btnrelatParams);
        linearlayout.addView(btn_sure);
        linearlayout.addView(btn_cancel);
        layout.addView(mTitle);
        layout.addView(mView);
        layout.addView(mMessage);
        layout.addView(linearlayout);
        // Views are attached from the innermost outward, and the outermost layout_view is what the
        // constructor installs as the window content.
        layout_root.addView(layout);
        layout_view.addView(layout_root);
        return layout_view;
    }

    public void setPositiveOnClickListener(
            View.OnClickListener sureOnClickListener) {
        // Replaces any earlier click listener on the confirm button; a click leaves the dialog
        // open unless the listener calls dismiss.
        if (mGameExitDialog != null && btn_sure != null)
            btn_sure.setOnClickListener(sureOnClickListener);
    }

    public void setNegativeOnClickListener(
            View.OnClickListener cancelOnClickListener) {
        if (mGameExitDialog != null && btn_cancel != null)
            btn_cancel.setOnClickListener(cancelOnClickListener);
    }

    /**
     * Overridden so that dismiss closes the inner AlertDialog that is actually on screen; the
     * outer Dialog's own dismiss is not called.
     */
    @Override
    public void dismiss() {
        if (mGameExitDialog != null)
            mGameExitDialog.dismiss();
    }

    /*** 获取屏幕的宽度px*/
    public int getScreenWidth_px(Activity context) {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        return width;
    }

    /*** 获取屏幕高度px*/
    public int getScreenHeight_px(Activity context) {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels; // 屏幕高度（像素）
        return height;
    }

    /**
     * Updates the views inside the panel that is already shown and returns this for chaining; it
     * works only after construction, because mTitle and mMessage are created there.
     */
    public Dialog setText(String title, String message) {
        mTitle.setText(title);
        mMessage.setText(message);
        return this;
    }

    public Dialog setTextColor(int tColor, int mColor) {
        mTitle.setTextColor(Color.GRAY);
        mMessage.setTextColor(Color.GRAY);
        return this;
    }

}
