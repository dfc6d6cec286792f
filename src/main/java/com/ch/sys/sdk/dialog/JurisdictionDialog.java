/*
 * Wraps a plain Dialog, not a subclass, that asks the user to open the overlay-permission
 * settings. initView builds and shows it, and dismiss depends on the dialog that initView creates.
 * Both buttons close the dialog and then notify the optional JurisdHintListener: the delete icon
 * calls over, and the open text launches the system settings screen and then calls open.
 */
package com.ch.sys.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.sys.sdk.utils.ResourceUtils;

public class JurisdictionDialog {
	private JurisdHintListener mJurisdHintListener;
	private Activity mContext;
	/**
	 * Request code passed to startActivityForResult, so the host Activity's onActivityResult sees
	 * it when the settings screen returns.
	 */
	public static int OVERLAY_PERMISSION_REQ_CODE = 1;
	private Dialog mDialog;
private TextView mTextViewOpen;
private ImageView mImageViewDelete;
	
	public JurisdictionDialog(Activity context) {
		mContext = context;
	}
	
	public JurisdictionDialog(Activity context,JurisdHintListener mJurisdHintListener) {
		mContext = context;
		this.mJurisdHintListener = mJurisdHintListener;
	}

	public void setmJurisdHintListener(JurisdHintListener mJurisdHintListener) {
		this.mJurisdHintListener = mJurisdHintListener;
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(ResourceUtils.getLayoutId(mContext, "ch_dialog_jurisdiction_hint"), null);
		mTextViewOpen = (TextView) mView.findViewById(ResourceUtils.getId(mContext, "tv_open"));
		mImageViewDelete = (ImageView) mView.findViewById(ResourceUtils.getId(mContext, "iv_delete"));
		mDialog = new Dialog(mContext, ResourceUtils.getStyleId(mContext, "Dialog"));
		// 设置成 false 可以防止点击提示框之外的区域取消 dialog
		mDialog.setCanceledOnTouchOutside(false);
		// Together with the line above, this stops both the back key and an outside tap from
		// closing it, leaving the two buttons as the only exits.
		mDialog.setCancelable(false);
		mDialog.setContentView(mView);
		mDialog.show();
		mImageViewDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				if(mJurisdHintListener != null){
					mJurisdHintListener.over();
				}
			}
		});
		mTextViewOpen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				try {
				    // opens the system screen for the overlay permission
				    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + mContext.getPackageName()));
				    mContext.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
				    } catch (Exception e) {
				      e.printStackTrace();
				    }

				if(mJurisdHintListener != null){
					mJurisdHintListener.open();
				}
			}
		});
	}
	
	public void dismiss() {
		mDialog.dismiss();
		mDialog = null;
	}
	
	public interface JurisdHintListener{
		void open();
		void over();
	}

}
