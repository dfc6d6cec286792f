/*
 * Publishes a single dynamic launcher shortcut for the app, replacing whatever dynamic shortcuts
 * were set before. init is the only entry point and does nothing on devices below API 25.
 */
package com.rendavia.hn.sdk.verify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import java.util.Arrays;

@SuppressLint("NewApi")
public class ChsysShortcut {

	@SuppressLint("NewApi")
	public void init(Context context) {
		// ShortcutManager first appears at API 25 (N_MR1), so older devices return before touching
		// it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
			return;
		}
		// The icon drawable is found by resource name at runtime, and getIdentifier returns 0 when
		// no such drawable exists.
		int  iconID =  context.getResources().getIdentifier("short_chsys_home_page", "drawable", context.getPackageName());

		ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
		Intent importantIntent = new Intent();
		importantIntent.setAction(Intent.ACTION_VIEW);
		importantIntent.setData(Uri.parse(""));
		importantIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ShortcutInfo importantShortcut = new ShortcutInfo.Builder(context, "id1")
				.setShortLabel("热游中心")
				.setLongLabel("热游中心")
				.setRank(0)
				.setIcon(Icon.createWithResource(context, iconID))
				.setIntent(importantIntent)
				.build();

		// setDynamicShortcuts replaces the whole dynamic list, so after each call the entry with
		// id id1 is the only one left.
		shortcutManager.setDynamicShortcuts(Arrays.asList(importantShortcut));
	}
}
