/*
 * Displays customer-service contacts. Placeholder text is set at construction. Each show sends a
 * POST to Api.CUSTOMER_CENTER, and its callback replaces the text with the qq and tel values from
 * the response's data object. Only a successful response makes the phone line clickable; a click
 * dials the returned number if the call permission is granted. The close image dismisses the
 * dialog; the back image and the extra text line are hidden.
 */
package com.ch.sys.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.utils.Logger;
import com.ch.sys.sdk.utils.ResourceUtils;
import com.ch.sys.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerCenterDialog extends BaseDialog {

    private ImageView imgReturn, imgClose;
    private TextView mTvQQ, mTvPhone, mTvOthers;

    public CustomerCenterDialog(Context context) {
        super(context);
        setContentView(ResourceUtils.getLayoutId(mContext, "yh_dialog_customer"));
        initID();
    }

    /**
     * Runs after setContentView in the constructor; before that, findViewById would find no views.
     */
    private void initID() {
        mTvQQ = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_customer_qq"));
        mTvPhone = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_customer_phone"));
        mTvOthers = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_customer_others"));
        imgReturn = (ImageView) findViewById(ResourceUtils.getId(mContext, "pj_iv_back"));
        imgClose = (ImageView) findViewById(ResourceUtils.getId(mContext, "pj_btn_back_game"));

        mTvQQ.setText("QQ: 100000000 ");
        mTvPhone.setText("电话： 10000000 ");
        mTvOthers.setVisibility(View.GONE);
        imgReturn.setVisibility(View.GONE);

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so every opening issues a fresh request and, on success, replaces
        // the click listener set by the previous one.
        postCenter(); // 请求地址
    }

    private void postCenter() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("MD5", "6666");

        HttpUtils.post(Api.CUSTOMER_CENTER, params, new HttpListener() {

            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                Logger.i("----客服中心---JSONObject--------->" + json.toString());
                // getJSONObject and getString throw JSONException when data or either key is
                // absent, which leaves the placeholder text in place; onSuccess passes that
                // exception on to its caller.
                JSONObject jsonOB = json.getJSONObject("data");
                Logger.i("jsonOB->" + jsonOB);
                String qq = jsonOB.getString("qq");
                // Final so that the click listener below can capture it.
                final String tel = jsonOB.getString("tel");

                mTvQQ.setText("QQ: " + qq);
                mTvPhone.setText("Tel: " + tel);

                // 设置拨打电话的方法
                mTvPhone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL dials at once instead of opening the dialler, which is why
                        // CALL_PHONE is checked first; without it the user is told to grant it in
                        // settings.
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

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.i("回来");
    }

}
