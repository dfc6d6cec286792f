/*
 * Empty login callbacks; LoginTask calls onSuccess with the user, or onFailure.
 */
package com.ch.sys.sdk.listener;

import com.ch.sys.sdk.bean.UserBean;

public class LoginListener {
	public void onSuccess(UserBean bean) {

	};
	public void onCancel() {

	};
	public void onFailure() {};
}
