/*
 * Overridable empty callbacks receiving an info string on success or an error string.
 */
package com.ch.sys.sdk.listener;

public class UploadPlayInfoListener {
	public void onSuccess(String info) {

	}

	public void onFailure(String error) {

	};
}
