/*
 * Collects a real name and an ID card number, checks both locally with StringUtils, and reports
 * the result by toast. The constructor inflates the layout and calls initView, which binds the
 * views, hides the type field, attaches both listeners and then lets initData set the button
 * label.
 */
package com.ch.sys.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ch.sys.sdk.listener.VersionAuthenListener;
import com.ch.sys.sdk.utils.ResourceUtils;
import com.ch.sys.sdk.utils.StringUtils;

import java.io.Serializable;

public class VAuthenDialog extends BaseDialog implements Serializable{

	private EditText mUserName;
	private EditText mUserNums;
	private EditText mUserType;
	private TextView tvRequest;
	
	private ImageButton imgBtnClose;

	public VAuthenDialog(Context context, VersionAuthenListener listener) {
		super(context);
		setContentView(ResourceUtils.getLayoutId(mContext, "yh_dialog_authen"));
		initView();
	}
	
	private void initView(){
		mUserName = (EditText) findViewById(ResourceUtils.getId(mContext, "yh_main_use_name"));
		mUserNums = (EditText) findViewById(ResourceUtils.getId(mContext, "yh_main_use_nums"));
		mUserType = (EditText) findViewById(ResourceUtils.getId(mContext, "yh_main_type"));
		tvRequest = (TextView) findViewById(ResourceUtils.getId(mContext, "yh_main_req_entry"));
		imgBtnClose = (ImageButton) findViewById(ResourceUtils.getId(mContext, "pj_main_title_close"));
		// The type field is disabled and removed from layout, so only the name and number fields
		// take input.
		mUserType.setEnabled(false);
		mUserType.setVisibility(View.GONE);
		tvRequest.setOnClickListener(requestListener);
		imgBtnClose.setOnClickListener(closeListener);
		// Must run after tvRequest is bound, or setText would hit a null field.
		initData();
	}
	
	private void initData(){
		tvRequest.setText("提交注册");
	}
	
	public void show(boolean autoLogin) {
		super.show();
	}
	
	/**
	 * Field initializers run right after super() and before the constructor body, so this listener
	 * exists when initView attaches it.
	 */
	private View.OnClickListener requestListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			boolean uName = StringUtils.isChina(mUserName.getText().toString().trim());
			boolean uNums = StringUtils.isIdentityCard(mUserNums.getText().toString().trim());
			// The name is checked first, so when both are invalid only the name message appears.
			// Success only shows a toast and leaves the dialog open.
			if (uName && uNums) {
				Toast.makeText(getContext(), "正常", Toast.LENGTH_SHORT).show();
			} else if (!uName) {
				Toast.makeText(getContext(), "请输入正确姓名", Toast.LENGTH_SHORT).show();
			} else if (!uNums) {
				Toast.makeText(getContext(), "身份证号错误，请重新输入", Toast.LENGTH_SHORT).show();
			}
			
		}
	};
	
	private View.OnClickListener closeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

}
