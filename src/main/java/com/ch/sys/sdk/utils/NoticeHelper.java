/*
 * Creates and opens pjsdk_notices.db at version 1 with the notice_data table used by NoticeDao.
 * Rows are scoped by user name and gameId, and status records whether a notice has been shown.
 * onUpgrade does nothing.
 */
package com.ch.sys.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 通告栏数据库操作
 */
public class NoticeHelper extends SQLiteOpenHelper {

	public NoticeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	public NoticeHelper(Context context) {
		this(context, "pjsdk_notices.db",null,1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no key or unique constraint, so duplicates are possible. Status is a text
		// column, which is why NoticeDao writes and binds "0" and "1" as strings.
		String createTable = "create table "+"notice_data"+"("
		+ "userName varchar(25),"
		+ "gameId" + " varchar(50),"
		+ "noticeId varchar(20),"
		+ "time varchar(20)," //加上时间是为了防止出现重名公告把未显示的覆盖的情况
		+ "navId varchar(10),"
		+ "status varchar(2))";
		
		db.execSQL(createTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
