/*
 * Wraps android.util.Log so messages are written under the tag "HNMG", or a given tag, only while
 * Consts.DEBUG is true. i() also logs the DEBUG flag under the tag "test" on every call, even when
 * debugging is off.
 */
package com.ch.sys.sdk.utils;

import android.util.Log;

import com.ch.sys.sdk.Consts;

public class Logger {
	

	private  static final String TAG = "HNMG";
	private  static final int TAG_LOG = 0xFFFC;
	
	public static void i(String msg) {
		Log.i("test", "" + Consts.DEBUG);
		if (Consts.DEBUG) {
			Log.i(TAG,"---------->"+msg);
		}
	}
	
	public static void d(String msg) {
		if (Consts.DEBUG) {
			Log.d(TAG,msg);
		}
	}
	
	public static void e(String msg) {
		if (Consts.DEBUG) {
			Log.e(TAG,msg);
		}
	}
	
	public static void e(String tag, String msg) {
		if (Consts.DEBUG) {
			Log.e(tag,msg);
		}
	}
}
