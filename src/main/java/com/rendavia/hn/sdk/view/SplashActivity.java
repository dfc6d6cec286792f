/*
 * Runs the launch splash: a two-second fade-in of the splash image, then a privacy agreement
 * dialog, then the game activity. Agreement state is kept in shared preferences under the open and
 * isOpenP keys. Users who accepted go straight to the game on later launches, while anyone who has
 * not accepted sees the dialog again. Accepting also starts a device-id lookup on newer Android
 * versions before handing over to the game; refusing records the refusal and ends the process.
 */
package com.rendavia.hn.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ch.sys.sdk.utils.Logger;
import com.ch.sys.sdk.utils.bboaid.Oaid25DBHelper;
import com.ch.sys.sdk.utils.bboaid.Phone2InfoUtils;
import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.utils.ActivateStatistical;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.utils.PhoneInfoUtil;

public class SplashActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that dialog callbacks, which reach the activity through this static, see
		// the live instance.
		nAct = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout is found by name at runtime; setContentView has to come before
		// appendAnimation because that method looks up views in it.
		int layoutID = getResources().getIdentifier("chsys_splash", "layout",
				getPackageName());
		setContentView(layoutID);

		appendAnimation();

	}

	/**
	 * Static handle to the current splash so dialog callbacks can finish it; released when it is
	 * destroyed.
	 */
	static Activity nAct = null;

	@Override
	protected void onDestroy() {
		// Cleared only while it still points at this instance, so a newer splash created before
		// this one is destroyed keeps its handle.
		if (nAct == this) {
			nAct = null;
		}
		super.onDestroy();
	}

	private void openShowYinSiXieYi(){
		SharedPreferences sp = getSharedPreferences(PhoneInfoUtil.SP_FLAG, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sp.edit();
		// 首次启动时显示协议对话框
		if (sp.getInt("open", 0) == 0) {
			showDialogByXIEYi(editor);
		} else {
			Log.i("test","权限提示过了，不再提示");
			// A value of 1 means accepted. Any other value, 0 for unset or 2 for refused, brings
			// the dialog back.
			if (sp.getInt(PhoneInfoUtil.isOpenP,0) == 1){
				startGameActivity();
			}else {
				showDialogByXIEYi(editor);
			}
		}
	}

	/**
	 * Builds the agreement text as HTML with anchors to the two agreement URLs, and
	 * LinkMovementMethod makes those anchors tappable inside the dialog.
	 */
	private void showDialogByXIEYi(final SharedPreferences.Editor editor) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String agreementHtml = "关于 服务协议 和 隐私协议\t, " +
				"       请务必审核阅读，充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯，内容分享等服务，我们需要收集你的设备信息，操作日志等个人信息，\n" +
				"\r你可以在“设置”中查看、变更、删除个人信息并管理你的授权。\n"+
				"        你可以阅读 <a href=\""+ HNMGSDK.userURL +"\" target=\"_top\">《服务协议》</a> " +
				"和 <a href=\""+ HNMGSDK.yinsiURL +"\" target=\"_top\">《隐私协议》</a> " +
				"了解详细信息。如你同意，请点击‘同意’开始接受我们的服务。";
		LinearLayout m_LinearLayout = new LinearLayout(this);
		m_LinearLayout.setOrientation(LinearLayout.VERTICAL);
		m_LinearLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(20,20,20,20);
		m_LinearLayout.setLayoutParams(layoutParams);
		TextView textView = new TextView(this);
		// A mask of 0 turns off automatic linking, so only the explicit anchors become links.
		textView.setAutoLinkMask(0);
		textView.setLinksClickable(true);
		CharSequence charSequence = Html.fromHtml(agreementHtml);
		textView.setSingleLine(false);
		textView.setText(charSequence);
		textView.setMovementMethod(LinkMovementMethod.getInstance()); // 使链接可点击
		textView.setLayoutParams(layoutParams);
		m_LinearLayout.addView(textView);
		builder.setView(m_LinearLayout);
		// Back cannot dismiss it: only one of the two choices leads on.
		builder.setCancelable(false);
		builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtils.getInstance().e("===init===ok======" +  this);
				okGoToGame(editor);
			}
		});
		builder.setTitle("提示");
		builder.setNegativeButton("拒绝并退出游戏", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Logger.e("隐私协议：拒绝，退出游戏");
				// Refusal stores 2, which is not 1, so the next launch shows the dialog again
				// before the activity is finished and the process ends.
				editor.putInt(PhoneInfoUtil.isOpenP,2);
				editor.commit();
				nAct.finish();
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		// open is written when the dialog is built, before any button is pressed, so the dialog
		// counts as shown even if no choice is made; isOpenP then decides whether it reappears.
		editor.putInt("open", 1);
		editor.commit();
		Log.i("test","权限提示 - 只提示一次");
		builder.show();
	}

	public void okGoToGame(SharedPreferences.Editor editor) {
		// Acceptance is stored before anything else, so the next launch skips the dialog even if
		// the steps below fail.
		editor.putInt(PhoneInfoUtil.isOpenP,1);
		editor.commit();
		try {
			// The device-id lookup runs only above Android 9 (P). The OAID is stored and
			// activation is reported only when the callback reports isSupport as true.
			if (Build.VERSION.SDK_INT>Build.VERSION_CODES.P) {
				Oaid25DBHelper oaidHelper = new Oaid25DBHelper(new Oaid25DBHelper.AppIdsUpdater() {
					@Override
					public void OnIdsAvalid(String ids) {
						Logger.i("1========>" + ids);
					}

					@Override
					public void OnIdsAvalid(boolean isSupport, String oaid, String vaid, String aaid) {
						if (isSupport){
							Phone2InfoUtils.mOAID = oaid;
							Log.i("test","oaid---tj 2->:" + Phone2InfoUtils.mOAID);
							Logger.i("2========>" + oaid);
							Logger.i("2========>" + vaid);
							Logger.i("2========>" + aaid);
							ActivateStatistical.onStatistical();
						}
					}
				});
				oaidHelper.getDeviceIds(nAct);
			}
			Logger.i("getOAID-------------->" + Phone2InfoUtils.mOAID);
		}catch (NoClassDefFoundError e){
			Logger.e("此版本不支持OAID");
		}catch (NoSuchMethodError e){
			Logger.e("此版本没有OAID");
		}finally {
			Logger.e("隐私协议：同意，进入游戏");
			startGameActivity();
		}
	}

	/**
	 * Fades the splash image from transparent to opaque over 2000 ms and plays it once; the end of
	 * this fade is what triggers the agreement check.
	 */
	private void appendAnimation() {

		AlphaAnimation ani = new AlphaAnimation(0, 1);
		ani.setRepeatMode(Animation.REVERSE);
		ani.setRepeatCount(0);
		ani.setDuration(2000);
		int imgID = getResources().getIdentifier("chsys_splash_img", "id",
				getPackageName());

		ImageView image = (ImageView) findViewById(imgID);

		// Falls back to the first child of the content view's layout when the image id is not in
		// the content view.
		if (image == null) {
			int defaultID = getResources().getIdentifier("chsys_splash_layout",
					"id", getPackageName());
			RelativeLayout layout = (RelativeLayout) findViewById(defaultID);
			image = (ImageView) layout.getChildAt(0);
		}
		// setAnimation only attaches the animation, which then runs when the view is next drawn.
		image.setAnimation(ani);
		ani.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The agreement flow starts only here, so the dialog never appears before the fade
				// ends.
				openShowYinSiXieYi();
			}
		});
	}

	private void startGameActivity() {
		Class<?> activity = null;
		try {
			// The game activity class is resolved by name at runtime. If it cannot be loaded, the
			// exception is printed and the splash stays open without finishing.
			activity = Class.forName("{CHSDK_Game_Activity}");
			Intent intent = new Intent(this, activity);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
