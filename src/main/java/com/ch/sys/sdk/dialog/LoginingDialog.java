/*
 * Non-cancelable progress dialog that shows the account name in a coloured span and runs a frame
 * animation. An empty Consts.LOGIN_USERNAME is logged and replaced with a fixed label in that
 * static field, so later readers see the replacement too. The iv_loading background must be an
 * AnimationDrawable, or the cast fails.
 */
package com.ch.sys.sdk.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.sys.sdk.Consts;
import com.ch.sys.sdk.utils.Logger;
import com.ch.sys.sdk.utils.ResourceUtils;

public class LoginingDialog extends BaseDialog {

	public LoginingDialog(Context context) {
		super(context);
		setContentView(ResourceUtils.getLayoutId(context, "pj_dialog_logining"));
		title=(TextView)findViewById(ResourceUtils.getId(mContext, "pj_tv_title"));
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		if(TextUtils.isEmpty(Consts.LOGIN_USERNAME)){
			Logger.e("登录", "error:"+Consts.LOGIN_USERNAME);
			Consts.LOGIN_USERNAME="游客";
		}
		title.setText(Html.fromHtml("帐号：<font color='#c30202'>" + Consts.LOGIN_USERNAME + "</font>"));
		ImageView loading = (ImageView) findViewById(ResourceUtils.getId(context, "iv_loading"));
		AnimationDrawable anim = (AnimationDrawable) loading.getBackground();
		anim.start();
	}

	TextView title;
}
