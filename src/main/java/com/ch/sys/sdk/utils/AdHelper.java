/*
 * Creates and opens the database file pjsdka_ads.db at version 1 and defines the single ad_data
 * table that AdDao reads and writes. onCreate runs only when the file does not yet exist, and
 * onUpgrade does nothing.
 */
package com.ch.sys.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 广告数据库操作
 */
public class AdHelper extends SQLiteOpenHelper {

	public AdHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	public AdHelper(Context context) {
		this(context, "pjsdka_ads.db",null,1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no primary key or unique constraint, so the same user and ad id can be
		// stored more than once.
		String createTable = "create table "+"ad_data"+"("
		+ "userName varchar(20),"
		+ "addTime varchar(12),"
		+ "id varchar(10),"
		+ "url varchar(100),"
		+ "title varchar(20),"
		+ "titleIcon varchar(100),"
		+ "popupCount Integer,"
		+ "status Integer)";
		
		db.execSQL(createTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
