/*
 * Routes user-account actions (login, account switching, account center, logout, exit and
 * role-data reporting) to a user plugin loaded through PluginFactory. When HNMGSDK reports an
 * action unsupported, login, switchLogin and exit instead show simple test dialogs that call the
 * SDK result callbacks directly. One shared instance holds the plugin, and init() must run first:
 * until then the plugin-backed branches of login, switchLogin, showAccountCenter, logout and exit
 * return early. With isEmulatorLimit set, login and switching first run emulator detection, and on
 * an emulator they show a quit dialog instead of calling the plugin.
 */
package com.rendavia.hn.sdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.inter.ICHUser;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.utils.WriterLogUp;
import com.rendavia.hn.sdk.utils.record.RecordGameTime;
import com.rendavia.hn.sdk.verify.PluginFactory;
import com.rendavia.hn.sdk.verify.ReQueenApi;
import com.snail.antifake.jni.EmulatorDetectUtil;

public class HNMGUser {

	/**
	 * Set by getInstance on first call; the plugin it holds is shared by every caller.
	 */
	public static HNMGUser instance;

	public static int Lee = 0;

	/** 模拟器限制登录 */
	public static boolean isEmulatorLimit = false;
	public static boolean flagOpen = true;

	/**
	 * Creates the instance on the first call only; later calls return that same object.
	 */
	public static HNMGUser getInstance() {
		if (instance == null) {
			instance = new HNMGUser();
		}
		return instance;
	}

	/**
	 * Null until init runs, so each plugin-backed action checks it before calling through.
	 */
	private ICHUser userPlugin;

	/**
	 * Asks PluginFactory for the user-type plugin and casts it to ICHUser; calling init again
	 * replaces the held plugin.
	 */
	public void init() {
		userPlugin = (ICHUser) PluginFactory.getInstance().initPlugin(
				PluginFactory.PLUGIN_TYPE_USER);
	}

	/**
	 * Returns false while no plugin is loaded, so support checks made before init all fail.
	 */
	public boolean isSupport(String methodName) {
		if (userPlugin == null) {
			return false;
		}
		return userPlugin.isSupportMethod(methodName);
	}
	
	/**
	 * Confirm reports onAffirmQuit, finishes the activity and ends the process; cancel reports
	 * onCancelQuit and the game keeps running. Because the dialog is cancelable, back dismisses it
	 * without calling either callback.
	 */
	public void showLimitDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(HNMGSDK.getInstance().getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("限制模拟器登录，请联系客服QQ:123456789");
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    	HNMGSDK.getInstance().onAffirmQuit();
                    	HNMGSDK.getInstance().getActivity().finish();
                    	// Exits the process after finish() so that nothing keeps the app alive
                    	// after the user confirms.
                    	System.exit(0);
                    }
                });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HNMGSDK.getInstance().onCancelQuit();
            }
        });
        builder.show();
	}

	public void login() {
		// Unsupported login falls back to a test dialog: confirm reports login data "测试" and
		// result code 4, while cancel reports code 5.
		if (!HNMGSDK.getInstance().isUserSupport("login")) {
			LogUtils.getInstance()
					.d("-----------user login()-----------");
			LogUtils.getInstance().setTestString(3,
					"-----------CHSYSUser login()-----------");
			TextView mTextView = new TextView(HNMGSDK.getInstance().getActivity());
			mTextView.setText("测试");
			AlertDialog.Builder builder = new AlertDialog.Builder(HNMGSDK.getInstance().getActivity());
			builder.setTitle("登录");
			builder.setMessage("请输入账号");
			builder.setView(mTextView);
			builder.setCancelable(true);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					HNMGSDK.getInstance().onLoginResult("测试");
					HNMGSDK.getInstance().onResult(4,
							"登录成功");
					// Setting this flag is what lets switchLogin's test path proceed later.
					HNMGSDK.isLogin = true;
					dialog.dismiss();
				}
			});
			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					HNMGSDK.getInstance().onResult(5,
							"登录失败");
					dialog.dismiss();
				}
			});
			builder.show();
		} else {
			// Without a plugin nothing happens and no result callback is sent.
			if (userPlugin == null) {
				return;
			}
			// Detection runs only when the limit is on; on an emulator the plugin is never called
			// and no login is recorded.
			if (isEmulatorLimit) {
				if (EmulatorDetectUtil.isEmulator(HNMGSDK.getInstance().getActivity())) {
					Log.i("test", "PK IS NEED TO doing.010100101011110000");
					showLimitDialog();
				}else {
					LogUtils.getInstance().d(
							"-----------user login()-----------");
					LogUtils.getInstance().setTestString(3,
							"-----------User login()-----------");
					userPlugin.login();

					// Records the login through WriterLogUp once the plugin call returns, whatever
					// the eventual login result.
					WriterLogUp.getInstance().recordData(
							WriterLogUp.LOGIN);
				}

			}else {
				LogUtils.getInstance().d(
						"-----------user login()-----------");
				LogUtils.getInstance().setTestString(3,
						"-----------User login()-----------");
				userPlugin.login();

				WriterLogUp.getInstance().recordData(
						WriterLogUp.LOGIN);
			}
			
		}
	}

	/**
	 * Uses the same emulator gating as login() but passes customData to loginCustom; this variant
	 * has no test dialog and records nothing through WriterLogUp.
	 */
	public void login(String customData) {
		if (!HNMGSDK.getInstance().isUserSupport("login")) {
			Log.i("test", "dont't support login.HNMG");
		} else {
			if (userPlugin == null) {
				return;
			}
			if (isEmulatorLimit) {
				if (EmulatorDetectUtil.isEmulator(HNMGSDK.getInstance().getActivity())) {
					Log.i("test", "PK IS NEED TO doing.010100101011110000");
					showLimitDialog();
				}else {
					LogUtils.getInstance().d(
							"-----------user login()-----------");
					LogUtils.getInstance().setTestString(3,
							"-----------User login()-----------");
					userPlugin.loginCustom(customData);
				}

			}else {
				LogUtils.getInstance().d(
						"-----------user login()-----------");
				LogUtils.getInstance().setTestString(3,
						"-----------User login()-----------");
				userPlugin.loginCustom(customData);
			}
			
		}
	}
	
	/**
	 * 切换账号
	 */
	public void switchLogin() {
		
		// The test path only allows switching after a test login has set HNMGSDK.isLogin;
		// otherwise it shows a toast.
		if (!HNMGSDK.getInstance().isUserSupport(
				"switchLogin")) {
			//登录判断
			if (HNMGSDK.isLogin) {
				LogUtils.getInstance()
				.d("-----------user switchLogin()-----------");
				LogUtils.getInstance().setTestString(3,
						"-----------User switchLogin()-----------");
				TextView mTextView = new TextView(HNMGSDK.getInstance()
						.getActivity());
				mTextView.setText("测试");
				AlertDialog.Builder builder = new AlertDialog.Builder(HNMGSDK.getInstance()
						.getActivity());
				builder.setTitle("退出游戏界面，进行切换账号");
				builder.setMessage("新的账号");
				builder.setView(mTextView);
				builder.setCancelable(true);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
	
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Reports the switch and result code 4 but leaves HNMGSDK.isLogin
								// unchanged.
								HNMGSDK.getInstance().onSwitchAccount();
								HNMGSDK.getInstance().onResult(
										4, "切换成功");
								
								dialog.dismiss();
							}
						});
				builder.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
	
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Code 5 mirrors the failure code used by the login test dialog.
								HNMGSDK.getInstance().onResult(
										5, "切换失败");
								dialog.dismiss();
							}
						});
				builder.show();
			
				
			}else {
				Toast.makeText(HNMGSDK.getInstance().getActivity(),"切换账号前请先登录", Toast.LENGTH_SHORT).show();
			}
			
		} else {
			if (userPlugin == null) {
				return;
			}
			if (isEmulatorLimit) {
				if (EmulatorDetectUtil.isEmulator(HNMGSDK.getInstance().getActivity())) {
					Log.i("test", "PK IS NEED TO doing.010100101011110000");
					showLimitDialog();
				}else {
					LogUtils.getInstance().d(
							"-----------user switchLogin()-----------");
					LogUtils.getInstance().setTestString(3,
							"-----------User switchLogin()-----------");
					userPlugin.switchLogin();
				}

			}else {
				LogUtils.getInstance().d(
						"-----------user switchLogin()-----------");
				LogUtils.getInstance().setTestString(3,
						"-----------User switchLogin()-----------");
				userPlugin.switchLogin();
			}
			
		}
	}

	/**
	 * 弹出账号中心
	 */
	public void showAccountCenter() {
		// Returns silently, with no callback, when the action is unsupported or no plugin is
		// loaded.
		if (!HNMGSDK.getInstance().isUserSupport(
				"showAccountCenter")) {
			return;
		} else {
			if (userPlugin == null) {
				return;
			}
			LogUtils.getInstance().d(
					"-----------user showAccountCenter()-----------");
			LogUtils.getInstance().setTestString(3,
					"-----------User showAccountCenter()-----------");
			userPlugin.showAccountCenter();
		}
	}

	public void logout() {
		if (!HNMGSDK.getInstance().isUserSupport(
				"logout")) {
			return;
		} else {
			if (userPlugin == null) {
				return;
			}
			// Logout is not gated by emulator detection, unlike login and switching.
			LogUtils.getInstance().d(
					"-----------user logout()-----------");
			LogUtils.getInstance().setTestString(3,
					"-----------uUser logout()-----------");
			userPlugin.logout();
		}
	}
	
	/**
	 * 退出游戏，退出
	 */
	public void exitGameOnExits() {
		// First asks the SDK, then asks the plugin through isUserSupport. If the plugin lacks
		// exitGameOnExit, this method confirms the quit and finishes the activity but, unlike
		// exit(), does not end the process. Any exception is logged and then swallowed.
		if (!HNMGSDK.getInstance().isUserSupport(
				"exitGameOnExit")) {
			return;
		} else {
			LogUtils.getInstance().d(
					"-----------user exitGameOnExits()-----------");
			LogUtils.getInstance().setTestString(3,
					"-----------User exitGameOnExits()-----------");
			try{
				if (isUserSupport("exitGameOnExit")) {
					userPlugin.exitGameOnExit();
				}else{
					HNMGSDK.getInstance().onAffirmQuit();
					HNMGSDK.getInstance().getActivity().finish();
				}
			}catch (Exception e) {
				e.printStackTrace();
				LogUtils.getInstance().e("----上报数据错误----");
				LogUtils.getInstance().setTestString(3,
						"--上报数据错误:--\n" + e.getMessage());
			}
			

		}
	}

	/**
	 * 上报角色信息
	 */
	public void submitExtraData(UserExtraBean extraData) {
		// Type 4 goes to levelRequest and every other type to allModePostRequest; for example,
		// type 3 posts, starts RecordGameTime.openByTime, then forwards the data to the plugin.
		LogUtils.getInstance().d(
				"-----------user submitExtraData()-----------");
		LogUtils.getInstance().setTestString(3,
				"-----------YinHuUser submitExtraData()-----------");
		try {
			if (extraData.getDataType() != 4) {
				ReQueenApi.allModePostRequest(extraData);

				if (extraData.getDataType() == 3) {
					LogUtils.getInstance().i("UPDATE SUC .TYPE_ENTER_GAME.");
					// Starts the play-time recording that type 5 ends through goEnds.
					RecordGameTime.openByTime();
				} else if (extraData.getDataType() == 5) {
					LogUtils.getInstance().i("UPDATE SUC .TYPE_EXIT_GAME.");
					RecordGameTime.goEnds();
				} else if (extraData.getDataType() == 1) {
					// Types 1 and 2 are only posted and logged, with no timing change.
					LogUtils.getInstance().i("UPDATE SUC .TYPE_SELECT_SERVER.");

				} else if (extraData.getDataType() == 2) {
					LogUtils.getInstance().i(
							"UPDATE SUC .TYPE_CREATE_ROLE.");
				}
				
			} else {
				LogUtils.getInstance().i("UPDATE SUC .TYPE_LEVEL_UP.");
				ReQueenApi.levelRequest(extraData);
			}

			// The plugin sees the data only after the server request succeeds; a throw earlier in
			// the try skips forwarding.
			if (userPlugin != null) {
				userPlugin.submitExtraData(extraData);
			} else {
				LogUtils.getInstance().e(".please say teacher.");
			}
		} catch (Exception e) {
			LogUtils.getInstance().e("----上报数据错误----");
			LogUtils.getInstance().setTestString(3,
					"--上报数据错误:--\n" + e.getMessage());
		}

	}

	/**
	 * Unsupported exit shows a test confirm dialog that acts like the emulator limit dialog;
	 * otherwise the plugin handles exit, provided it is loaded.
	 */
	public void exit() {
		if (!HNMGSDK.getInstance().isUserSupport(
				"exit")) {
			LogUtils.getInstance().d(
					"-----------user exit()-----------");
			LogUtils.getInstance().setTestString(3,
					"-----------User exit()-----------");
			AlertDialog.Builder builder = new AlertDialog.Builder(HNMGSDK.getInstance()
					.getActivity());
			builder.setTitle("模拟退出框，实际效果会很漂亮");
			builder.setMessage("确定退出游戏吗？");
			builder.setCancelable(true);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							HNMGSDK.getInstance().onAffirmQuit();
							HNMGSDK.getInstance().getActivity().finish();
							System.exit(0);
						}
					});
			builder.setNeutralButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							HNMGSDK.getInstance().onCancelQuit();
						}
					});
			builder.show();

		} else {
			if (userPlugin == null) {
				return;
			}
			LogUtils.getInstance().d(
					"-----------user exit()-----------");
			LogUtils.getInstance().setTestString(3,
					"-----------User exit()-----------");
			userPlugin.exit();
		}
	}

	/**
	 * Goes through the singleton rather than this object, which gives the same answer when this
	 * object is that instance.
	 */
	public boolean isUserSupport(String functionName) {
		return HNMGUser.getInstance().isSupport(functionName);
	}
}
