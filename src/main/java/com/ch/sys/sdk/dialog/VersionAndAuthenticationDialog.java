/*
 * Shows a centered prompt dialog whose title, scrollable message and confirm action all depend on
 * an integer prompt type. Callers set the type with setPromptType and then call show(), which
 * fills the text from getContentAndTitleByType and wires the confirm button to onClickType.
 * Confirm either opens an SDK web page for identity or phone binding, or just closes the dialog.
 * The close and cancel buttons cancel it. openDialog separately builds an AlertDialog for update
 * prompts, which can finish the host Activity.
 */
package com.ch.sys.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch.sys.sdk.ChSDK;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.utils.Logger;
import com.ch.sys.sdk.utils.ResourceUtils;

import java.text.MessageFormat;

public class VersionAndAuthenticationDialog extends BaseDialog {
	ImageButton imgBtnClose;
	TextView tvClick, tvDesc;
	LinearLayout layoutKa;
	ImageView imgShowAD;
	private Context mContext;
	private Button btCancel, btConfirm;

	public static String PROMPT_CONTENT = "";
	/**
	 * These codes are compared with promptType in getContentAndTitleByType and onClickType, and
	 * the first match wins.
	 */
	public static int PROMPT_AUTHEN = 100;
	public static int PROMPT_AUTHEN_URL = 1001;
	public static int PROMPT_VERSION = 101;
	public static int PROMPT_BIND = 102;

	/**
	 * The default 0 matches no prompt code, so an unset dialog shows the generic text and confirm
	 * only dismisses it.
	 */
	private int promptType = 0;

	private TextView tvTitle = null;
	private ImageView ivTitle = null;

	public VersionAndAuthenticationDialog(Context context) {
		super(context);
		// initWindow must run before setContentView, because Android rejects requestWindowFeature
		// once content has been added.
		initWindow();
		mContext = context;
		setContentView(ResourceUtils.getLayoutId(mContext, "ch_dialog_center_authentication"));
		this.initViews();
		this.eventView();
	}

	public VersionAndAuthenticationDialog(Context context, int theme) {
		super(context);
		initWindow();
		mContext = context;
		setContentView(ResourceUtils.getLayoutId(mContext, "ch_dialog_center_authentication"));
		this.initViews();
		this.eventView();
	}

	private void initWindow() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setCanceledOnTouchOutside(false);
	}

	// 窗口组件初始化
	private void initViews() {
		// Each view is found by resource name at runtime through ResourceUtils rather than by
		// compiled R constants.
		imgBtnClose = (ImageButton) findViewById(ResourceUtils.getId(mContext, "imgbtn_authentication_close"));
		tvClick = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_authentication_click"));
		tvDesc = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_authentication_desc"));
		layoutKa = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "layout_authen_center"));
		imgShowAD = (ImageView) findViewById(ResourceUtils.getId(mContext, "img_authen_showad"));
		btCancel = (Button) findViewById(ResourceUtils.getId(mContext, "but_yh_cancel"));
		btConfirm = (Button) findViewById(ResourceUtils.getId(mContext, "but_yh_confirm"));
		tvTitle = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_authentication_title"));
		ivTitle = (ImageView) findViewById(ResourceUtils.getId(mContext, "iv_title_authentication"));
		tvDesc.setTextColor(Color.parseColor("#666666"));
		tvTitle.setTextColor(Color.parseColor("#666666"));

		// Without a movement method, the long authentication text would be cut off instead of
		// scrolling inside the TextView.
		tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	//事件
	private void eventView() {
		imgBtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() rather than dismiss() makes Dialog call any registered cancel listener
				// before it closes.
				cancel();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	public void show() {
		// The text is filled only after super.show(), so a type changed while the dialog is open
		// shows only on the next show().
		super.show();
		this.createView();
	}

	//创建子视图
	private void createView() {
		// Index 0 holds the title and index 1 the content, and appending "" turns each Object into
		// a String.
		Object[] saveCT = this.getContentAndTitleByType();
		this.tvTitle.setText(saveCT[0] + "");
		this.tvDesc.setText(saveCT[1] + "");
		btConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickType();
			}
		});
	}

	//事件点击
	private void showDesc() {
		ClickableSpan cSppan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				try {
					dismiss();
				} catch (Exception e) {
					Logger.e("Exception " + e.getMessage());
				}
			}
		};
		try {
			// Unlike createView, this also copies the title into the confirm button label.
			Object[] saveCT = this.getContentAndTitleByType();
			if (saveCT != null) {
				this.tvDesc.setText(saveCT[1] + "");
				this.tvTitle.setText(saveCT[0] + "");
				this.btConfirm.setText(saveCT[0] + "");
				btConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickType();
					}
				});
				Logger.i("-ok");
			} else {
				this.tvDesc.setText("");
				Logger.i("-no");
			}
			Logger.i("-over");
		} catch (Exception e) {
			Logger.e("Exception->XML " + e.getStackTrace());
		}
	}

	private Object[] getContentAndTitleByType() {
		// These defaults remain when the type matches none of the four codes.
		String content = "温馨提示：请不要沉迷网络游戏", lastTitle = "不知道呢";
		Object[] save = new Object[2];
		if (this.getPromptType() == PROMPT_AUTHEN) {
			lastTitle = " 查看详情 ";
			content = "6月22日，文化部出台了《网络游戏管理暂行办法》，首次系统地对网络游戏的娱乐内容、市场主体、经营活动、运营行为、管理监督和法律责任作出了明确的规定。这也是中国网络游戏行业十年以来，第一份专项的系统管理法规。8月1日起办法实施，中国网游“无法可依”的状况宣告结束。 \n网游实名制这也是自去年明确新闻出版总署和文化部对网络游戏的监管权责之后，文化部交出的首份答卷。在暂行办法中，亦明确提出“经有关部门前置审批的网络游戏出版物，国务院文化行政部门不再进行重复审查”。\n请进入 实名认证";
		} else if (this.getPromptType() == PROMPT_AUTHEN_URL) {
			lastTitle = " 实名认证 ";
			content = "6月22日，文化部出台了《网络游戏管理暂行办法》，首次系统地对网络游戏的娱乐内容、市场主体、经营活动、运营行为、管理监督和法律责任作出了明确的规定。这也是中国网络游戏行业十年以来，第一份专项的系统管理法规。8月1日起办法实施，中国网游“无法可依”的状况宣告结束。 \n网游实名制这也是自去年明确新闻出版总署和文化部对网络游戏的监管权责之后，文化部交出的首份答卷。在暂行办法中，亦明确提出“经有关部门前置审批的网络游戏出版物，国务院文化行政部门不再进行重复审查”。\n请进入 ";
		} else if (this.getPromptType() == PROMPT_VERSION) {
			lastTitle = " 查看更新 ";
			content = "版本需要更新，请进入 版本更新";
		} else if (this.getPromptType() == PROMPT_BIND) {
			lastTitle = " 绑定手机 ";
			content = "用户的安全首选,异常通知及时接收、快速找回帐号密码。 绑定密保手机后,一旦忘记密码可以通过短信快速找回。还可实时接收帐号风险提醒、开通更多安全保护。";
		}
		// The method always returns a two-element array and never null.
		save[0] = lastTitle;
		save[1] = content;
		return save;
	}

	//点击具体
	private void onClickType() {
		try {
			Logger.i("加载主题");
			// PROMPT_AUTHEN and PROMPT_VERSION do nothing here beyond the dismiss that follows.
			if (this.getPromptType() == PROMPT_AUTHEN) {
			} else if (this.getPromptType() == PROMPT_AUTHEN_URL) {
				// The channel id is passed as a String so MessageFormat inserts it as is. A number
				// would be grouped, so 12345 would become "12,345". The result reads
				// "?flag=dobind&cid=12345&".
				String params = MessageFormat.format("?flag={0}&cid={1}&", "dobind", ChSDK.getChannelId() + "");
				ChSDK.startHWebViewActivity(Api.BIND_AUTHEN_URL, params, 0, "绑定身份证");
			} else if (this.getPromptType() == PROMPT_VERSION) {
			} else if (this.getPromptType() == PROMPT_BIND) {
				String params = MessageFormat.format("?flag={0}&cid={1}&", "dobind", ChSDK.getChannelId() + "");
				ChSDK.startHWebViewActivity(Api.BIND_MOBILE, params, 0, "绑定手机号");
			}
			// If starting the web activity throws, this dismiss is skipped and only the error is
			// logged.
			this.dismiss();
		} catch (Exception e) {
			Logger.e("Exception Error ：" + e.getMessage());
		}
	}

	//弹出信息对话框
	public void openDialog(String msg, final String downloadURL, int isForce) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg);
		// Only isForce == 1 gives a forced update, whose negative button finishes mContext. This
		// needs mContext to be an Activity.
		if (isForce == 1) {
			builder.setTitle("强制更新");

			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					((Activity) mContext).finish();
				}
			});
		} else {
			builder.setTitle("升级提示");

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		// Both modes share this button, which hands downloadURL to whatever app handles
		// ACTION_VIEW for that URI.
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				Uri uri = Uri.parse(downloadURL);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(intent);
			}
		});

		builder.create();
		// Back presses and outside taps cannot close the alert, so the user must pick one of its
		// two buttons.
		builder.setCancelable(false);
		builder.show();
	}

	public int getPromptType() {
		return promptType;
	}

	/**
	 * This must be called before show(), because show() reads the type once when it fills the
	 * views.
	 */
	public void setPromptType(int promptType) {
		this.promptType = promptType;
	}
}
