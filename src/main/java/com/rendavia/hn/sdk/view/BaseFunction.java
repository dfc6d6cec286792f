/*
 * Shows and hides one reusable indeterminate progress dialog, and builds two versions of an
 * exit-confirmation alert. The progress dialog lives in a field, so showProgressDialog and
 * hideProgressDialog pair up only when called on the same instance.
 */
package com.rendavia.hn.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class BaseFunction {
	private ProgressDialog loadingDialog = null;
	
	public BaseFunction baseFunction = null;
	
	public void showProgressDialog(Activity activity, String msg){
		if (activity == null) {
			return ;
		}
		
		try {
			Activity baseactivity = activity;
			// Walks up getParent to the top-level activity, so the dialog is owned by and shown on
			// the outermost window; an activity with no parent is used as it is.
			for (; baseactivity.getParent() != null; baseactivity = baseactivity
					.getParent()) {
			}
			
			// The dialog is created once per activity and reused while calls come from that activity;
			// another activity gets a new dialog on its own window.
			if (loadingDialog == null || loadingDialog.getOwnerActivity() != baseactivity) {
				loadingDialog = new ProgressDialog(baseactivity);
				loadingDialog.setOwnerActivity(baseactivity);
			}

			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(true);
			loadingDialog.setMessage(msg);
			loadingDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
			// Any exception while building or showing the dialog is swallowed, and then nothing is
			// shown.
			loadingDialog.show();
		} catch (Exception ex) {
		}
	}
	
	public void hideProgressDialog(Activity activity) {
		try {
			if (loadingDialog == null) {
				return;
			}

			// cancel runs the empty cancel listener before dismiss closes the window; the dialog
			// object is kept so the next show can reuse it.
			loadingDialog.cancel();

			loadingDialog.dismiss();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * The caller supplies both listeners: the positive button is the stay option and the neutral
	 * one is the exit option. Back or an outside tap also closes the dialog, because it is
	 * cancelable.
	 */
	public void showAlertDialog(Activity activity, DialogInterface.OnClickListener cancelOnClickListener, DialogInterface.OnClickListener neutralOnClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("退出确认");
        builder.setMessage("主公，现在还早，要不要再玩一会？");
        builder.setCancelable(true);
        builder.setPositiveButton("好吧，再玩一会", cancelOnClickListener);
        builder.setNeutralButton("不要，我要退出", neutralOnClickListener);
        builder.show();
	}
	
	public void showAlertDialog(Activity activity, DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("退出确认");
        builder.setMessage("主公，现在还早，要不要再玩一会？");
        builder.setCancelable(true);
        // Here the stay button gets a no-op listener, so tapping it only closes the dialog; only
        // the exit action comes from the caller.
        builder.setPositiveButton("好吧，再玩一会", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
		
			}
		});
        builder.setNeutralButton("不要，我要退出", onClickListener);
        builder.show();
	}
}
