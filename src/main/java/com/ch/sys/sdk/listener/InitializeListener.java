/*
 * Single-method callback that receives an integer result code.
 */
package com.ch.sys.sdk.listener;

public interface InitializeListener {
	void initback(int code);
}
