/*
 * Wraps one SharedPreferences file and its editor in static fields behind a lazily created
 * singleton, loading them from the SDK activity on first use. When the activity is missing, the
 * fields stay null until initial or setShMODE loads a file. Until then saves return false, reads
 * return an empty string and removals do nothing.
 */
package com.rendavia.hn.sdk.utils.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.utils.LogUtils;

public class SpresInfoSupport {

	protected static final String SHAREDKEY_PREFERENCES = "f3sd2nt3a30gxc";
	private static SharedPreferences _mShPreferences;
	private static SharedPreferences.Editor _editor;

	private static volatile SpresInfoSupport INSTANCE;

	private SpresInfoSupport() {
	}

	/**
	 * Double-checked locking on the volatile INSTANCE, so initial runs only for the call that
	 * creates the instance.
	 */
	public static SpresInfoSupport getSingleton() {
		if (INSTANCE == null) {
			synchronized (SpresInfoSupport.class) {
				if (INSTANCE == null) {
					INSTANCE = new SpresInfoSupport();
					initial();
				}
			}
		}
		return INSTANCE;
	}

	@SuppressLint("NewApi")
	public static SpresInfoSupport initial() {
		try {
			if (HNMGSDK.getInstance().getActivity() != null) {
				_mShPreferences = HNMGSDK
						.getInstance()
						.getActivity()
						.getSharedPreferences(SHAREDKEY_PREFERENCES,
								Context.MODE_PRIVATE);
				_editor = _mShPreferences.edit();
				_editor.apply();
			} else {
				LogUtils.getInstance().e("context is null");
			}
		} catch (Exception e) {
			LogUtils.getInstance().e("SpresInfoSupport init error" + e.getMessage());
		}
		return INSTANCE;
	}

	/**
	 * Swaps the static preferences and editor, so every later call from any caller uses the named
	 * file.
	 */
	public void setShMODE(String names) {
		_mShPreferences = HNMGSDK.getInstance().getActivity()
				.getSharedPreferences(names, Context.MODE_PRIVATE);
		_editor = _mShPreferences.edit();
		_editor.apply();
	}

	public boolean saveI(String keyI, String value) {
		if (_editor != null) {
			_editor.putString(keyI, value);
			// commit writes synchronously and reports whether the write succeeded.
			return _editor.commit();
		}
		return false;
	}

	public Object getI(String keyI, String defaultValue) {
		// Returns "" rather than defaultValue when no file is loaded, so callers that compare
		// against a "NULL" default see this as a stored value.
		return _mShPreferences != null ? _mShPreferences.getString(keyI,
				defaultValue) : "";
	}

	public void remove(String key) {
		if (_editor != null) {
			_editor.remove(key);
			_editor.commit();
		}
	}

	public void clear() {
		if (_editor != null) {
			_editor.clear();
			_editor.commit();
		}
	}
}
