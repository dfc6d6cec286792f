/*
 * Shows a newly created account's username and password after quick registration, and offers three
 * actions: close, save a screenshot of the dialog to the gallery, or send the credentials to a
 * phone number. The constructor inflates the layout, finds the views by resource name through
 * ResourceUtils, fills in the two text views and attaches the click listeners. Each of the three
 * buttons ends by dismissing the dialog. The screenshot path draws the window's decor view into a
 * bitmap and writes it as a PNG. The send path checks the typed number, stores it in mobile, and
 * then posts username, password and mobile to the account-info endpoint.
 */
package com.ch.sys.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.utils.FormVerifyUtils;
import com.ch.sys.sdk.utils.Logger;
import com.ch.sys.sdk.utils.ResourceUtils;
import com.ch.sys.sdk.utils.UtilTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuickRegisterSuccessDialog extends BaseDialog {

	private TextView mUserNameTv,mPasswordTv;
	private EditText mPhoneEt;
	private Button mSendTv,mClose,mButtonPrintscreenSave;
	
	/**
	 * userName and password are set once in the constructor. mobile is filled only when the send
	 * button's check passes, and sendUserInfo reads it from this field.
	 */
	private String userName,password,mobile;
	/**
	 * Kept for the toasts and the media-scan broadcast in the screenshot methods. View lookups use
	 * mContext, which this class does not declare.
	 */
	private Context context;
	
	public QuickRegisterSuccessDialog(Context context,String username,String password) {
		super(context);
		setContentView(ResourceUtils.getLayoutId(context, "ch_register_win_page"));
		this.context = context;
		// Enables the decor view's drawing cache up front. The screenshot methods still draw the
		// view into a fresh bitmap of their own.
		getWindow().getDecorView().setDrawingCacheEnabled(true);
		getWindow().getDecorView().buildDrawingCache();
		
		userName = username;
		this.password = password;
		
		mUserNameTv = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_ch_win_account"));
		mPasswordTv = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_ch_win_pass"));
		mPhoneEt = (EditText) findViewById(ResourceUtils.getId(mContext, "et_ch_quick_regist_phone"));
		mSendTv = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_send"));
		mClose = (Button) findViewById(ResourceUtils.getId(mContext, "but_ch_reg_win_get_back"));
		mButtonPrintscreenSave=(Button) findViewById(ResourceUtils.getId(mContext, "but_ch_printscreen_save"));
		
		
		mUserNameTv.setText(username);
		mPasswordTv.setText(password);
		
		mClose.setOnClickListener(new View.OnClickListener() {    
			@Override
			public void onClick(View v) {
				QuickRegisterSuccessDialog.this.dismiss();            	
			}
		});
		
		mButtonPrintscreenSave.setOnClickListener(new View.OnClickListener() {    
			@Override
			public void onClick(View v) {
				// 截取当前页面的屏幕快照保存到SD重新扫描插入相册
				saveImageToGallery();
				// saveImageToGallery runs synchronously, so the bitmap is captured before the
				// window is dismissed.
				QuickRegisterSuccessDialog.this.dismiss();            	
			}
		});
		
		// 发送到用户手机消息
		mSendTv.setOnClickListener(new View.OnClickListener() {    
			@Override
			public void onClick(View v) {
				mobile = mPhoneEt.getText().toString().trim();
				// An invalid number shows a toast and returns without dismissing, so the user can
				// correct the input.
				if (!FormVerifyUtils.checkMobile(mobile)) {
					Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				// 发送用户信息到用户手机
				sendUserInfo();
				// Dismisses as soon as the request is started, not when it answers. The success
				// toast goes through UtilTools, so it does not need this dialog.
				QuickRegisterSuccessDialog.this.dismiss(); 
			}
		});
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	/** 发送用户信息到服务器 */
	private void sendUserInfo() {
		// Exceptions raised while building the params or starting the post are caught and printed.
		// Only onSuccess is overridden here, so the user sees feedback only on success.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userName", userName);
			params.put("password", password);
			params.put("mobile", mobile);
			HttpUtils.post(Api.SEND_ACCOUNT_INFO, params,new HttpListener() {
				@Override
				public void onSuccess(JSONObject json, String msg) {
					UtilTools.showToast("账号信息已发送您的手机，请注意查收并保管！");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**屏幕截屏方法*/   
	private void screenShotView() {
		// 首先获取一个视图的快照bitmap，一次来去画个view
		View view = getWindow().getDecorView();
		// The bitmap matches the decor view's current pixel size at 4 bytes per pixel, so a
		// 1080x1920 view needs about 8.3 MB.
		Bitmap temBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(temBitmap);
		view.draw(canvas);
		// 创建目录
		String CAMERA_DIR = "/sdcard";
		File fileDir = new File("CAMERA_DIR");
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// The file name is fixed, so each capture overwrites the previous file at this path.
		String path = CAMERA_DIR + "/view_screen.png";//保存图片的文件名 
		try {
			FileOutputStream foStream = new FileOutputStream(path);
			temBitmap.compress(Bitmap.CompressFormat.PNG, 100, foStream);
			foStream.flush();
			foStream.close();
			// The toast appears only after the write completes. Any exception is logged through
			// Logger.i instead.
			Toast.makeText(context, "截屏成功,请在相册目录下(" + path + ")查看", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Logger.i("Show======" + e.toString());
		}
	}

	 /**图片保存到SD卡，重新扫描插入相册*/
	private void saveImageToGallery() {
		// 首先获取一个视图的快照bitmap，一次来去画个view
		View view = getWindow().getDecorView();
		Bitmap temBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(temBitmap);
		view.draw(canvas);
		
		// This is the external storage root followed by /DCIM/Camera/, with a trailing separator.
		String galleryPath= Environment.getExternalStorageDirectory()+File.separator+Environment.DIRECTORY_DCIM+File.separator+"Camera"+File.separator;
		Logger.d("saveImageToGallery=="+galleryPath);
		File appDir = new File(galleryPath);
		if (!appDir.exists()) {
		    Logger.d("appDir=1=");
		    // mkdir creates only the last folder and its result is not checked. If creation fails,
		    // the FileOutputStream below throws and the method returns early.
		    appDir.mkdir();
		}
		Logger.d("appDir=2=");
		// A millisecond count followed directly by view_screen.png, so captures taken in different
		// milliseconds get distinct names.
		String fileName = System.currentTimeMillis() + "view_screen.png";//保存图片的文件名 
		File file = new File(appDir, fileName);
		// Try-with-resources closes the stream. Either exception returns before the broadcast and
		// toast.
		try (FileOutputStream fos = new FileOutputStream(file)) {
		    temBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		    fos.flush();
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		    return;
		} catch (IOException e) {
		    e.printStackTrace();
		    return;
		}
		// 发送系统广播刷新媒体库
		Uri uri = Uri.fromFile(file);
		// Asks the media scanner to index the new file so gallery apps list it.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		Toast.makeText(context, "截屏成功,请在相册目录下查看", Toast.LENGTH_LONG).show();
	}
	
}
