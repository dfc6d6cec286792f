/*
 * Single-method callback invoked without arguments to signal a logout.
 */
package com.ch.sys.sdk.listener;

public interface LogoutListener {
	public void onLogout();
}
