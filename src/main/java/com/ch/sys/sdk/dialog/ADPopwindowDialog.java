/*
 * Shows a pop-up built from an AdPopBean: headline, subtitle and a banner image loaded
 * asynchronously, plus a close button. The banner opens a web page. show starts a ten-second timer
 * through mHandler and dismiss cancels it, so the timer or the user, whichever comes first, closes
 * the dialog. The static canShow limits how often it may appear with a per-user daily counter in
 * shared preferences.
 */
package com.ch.sys.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.sys.sdk.Consts;
import com.ch.sys.sdk.H5WebViewActivity;
import com.ch.sys.sdk.bean.AdPopBean;
import com.ch.sys.sdk.utils.AdDao;
import com.ch.sys.sdk.utils.ImageLoaderFactory;
import com.ch.sys.sdk.utils.ResourceUtils;
import com.ch.sys.sdk.utils.TimerUtils;
import com.ch.sys.sdk.utils.UtilTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ADPopwindowDialog extends BaseDialog{

	private ImageView mBanner;
	private TextView mTextViewHeadline, mTextViewContent;
	private ImageLoader mImageLoader;
	private CheckBox mCheckbox;
	private AdPopBean mBean;
	private ImageButton mClose;
	private AdDao mAdDao;
	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that constructs the
	 * dialog; any message it receives closes the dialog.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismiss();
		};
	};

	public ADPopwindowDialog(Context context, AdPopBean bean) {
		super(context);
		mBean = bean;
		setContentView(ResourceUtils.getLayoutId(mContext, "ch_dialog_adpop"));
		mImageLoader = ImageLoaderFactory.getImageLoader(getContext());
		mTextViewHeadline = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_adpop_headline"));
		mTextViewContent = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_adpop_content"));
		mBanner = (ImageView) findViewById(ResourceUtils.getId(mContext, "ch_dialog_adpop_banner"));
		mTextViewHeadline.getPaint().setFakeBoldText(true);
		mBanner.setClickable(true);
		// The banner closes the dialog and then opens the bean's URL and title in
		// H5WebViewActivity.
		mBanner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent=new Intent(mContext, H5WebViewActivity.class);
				intent.putExtra("url", mBean.getUrl());
				intent.putExtra("params", "?");
				intent.putExtra("url_type", 5);
				intent.putExtra("title", mBean.title);
				// Needed because mContext may be a non-Activity context, which cannot start an
				// activity outside a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		mCheckbox = (CheckBox) findViewById(ResourceUtils.getId(mContext, "ch_dialog_adpop_checkbox"));
		mClose = (ImageButton) findViewById(ResourceUtils.getId(mContext, "ch_dialog_adpop_close"));

		mTextViewHeadline.setText(mBean.getTitle());
		mTextViewContent.setText(mBean.getSubTitle());
		// One drawable stands in while loading, for an empty URI and on failure; caching in memory
		// and on disk lets a later pop-up reuse the image.
		DisplayImageOptions options = new DisplayImageOptions
                .Builder()
                .showImageOnLoading(ResourceUtils.getDrawableId(context,"ch_login_account"))
                .showImageForEmptyUri(ResourceUtils.getDrawableId(context, "ch_login_account"))
                .showImageOnFail(ResourceUtils.getDrawableId(context, "ch_login_account"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        mImageLoader.displayImage(mBean.getTitleIcon(), mBanner, options);
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCheckbox.isChecked();
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		mCheckbox.isChecked();
		// Clears the pending auto-close message, so a dialog closed by hand is not dismissed again
		// by the timer.
		mHandler.removeCallbacksAndMessages(null);
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
		// closes the dialog automatically after 10 seconds
		mHandler.sendEmptyMessageDelayed(100, 10*1000);
	}
	/**
	 * The stored value has the form count_day, with day from TimerUtils.getToday. With a stored
	 * count of 2 for today it writes 3 and returns true; with 3 it returns false; a missing value
	 * or another day resets the count to 1 and returns true, so each true result counts as one
	 * display.
	 */
	public static boolean canShow(Context mContext){
		String popInfo=UtilTools.get4Sp(mContext, Consts.CUR_USERNAME + "_popup");
		if(!TextUtils.isEmpty(popInfo)){
			String[] split = popInfo.split("_");
			String date = split[1];
			if(TimerUtils.getToday().equals(date)){
				int count=Integer.parseInt(split[0]);
				if(count>=3){
					return false;
				}else{
					count++;
                    UtilTools.put2Sp(mContext, Consts.CUR_USERNAME + "_popup", count+"_"+TimerUtils.getToday());
				}
			}else{
                UtilTools.put2Sp(mContext, Consts.CUR_USERNAME + "_popup", "1_"+TimerUtils.getToday());
			}
		}else{
            UtilTools.put2Sp(mContext, Consts.CUR_USERNAME + "_popup", "1_"+TimerUtils.getToday());
		}
		return true;
	}

}
