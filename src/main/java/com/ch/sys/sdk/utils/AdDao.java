/*
 * Keeps per-user popup-ad records in the ad_data table created by AdHelper, keyed by
 * Consts.CUR_USERNAME and the ad id. New ads are inserted with popupCount 0 and status 0, and
 * updateStatus records later showings. query() returns only ads still at status 0 with fewer than
 * 5 popups, so an ad drops out once its count reaches 5 or its status changes. Each method opens
 * its own database from the helper and closes it before returning.
 */
package com.ch.sys.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ch.sys.sdk.Consts;
import com.ch.sys.sdk.bean.AdPopBean;

import java.util.ArrayList;

public class AdDao {
	
	private AdHelper helper;
	public AdDao(Context context){
		helper = new AdHelper(context);
	}
	
	/**
	 * 添加数据
	 * @param ad
	 * @return
	 */
	public boolean add(AdPopBean ad){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("userName", Consts.CUR_USERNAME);
		// delOutData only matches this value if SQLite's strftime can parse what
		// TimerUtils.getToday() returns as a date.
		cv.put("addTime", TimerUtils.getToday());
		cv.put("id", ad.id);
		cv.put("url", ad.url);
		cv.put("title", ad.title);
		cv.put("titleIcon", ad.titleIcon);
		cv.put("popupCount", 0);
		cv.put("status", 0);
		// insert returns -1 on error, so the result is true only when a row was written. No check
		// is made for an existing row with the same user and id; queryExist can be called first
		// for that.
		long l = db.insert("ad_data", null, cv);
		db.close();
		return l!=-1;
	}
	
	/**
	 * 删除两天前添加的数据
	 */
	public void delOutData(){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes only rows dated exactly two days before today, by SQLite's 'now', which is UTC.
		// For example, on the 10th it removes rows added on the 8th but keeps rows from the 7th.
		db.delete("ad_data", "strftime('%Y-%m-%d',addTime)=strftime('%Y-%m-%d','now','-2 day')", new String[]{});
		db.close();
	}
	/**
	 * 更新弹出次数和弹出状态
	 * @param adId
	 * @param popupCount
	 * @param status
	 * @return
	 */
	public boolean updateStatus(String adId, int popupCount, int status){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("popupCount", popupCount);
		cv.put("status", status);
		// update() returns the affected row count: true only when a row was updated.
		long l = db.update("ad_data", cv, "userName=? and id=?", new String[]{Consts.CUR_USERNAME,adId});
		db.close();
		return l>0;
	}
	
	/**
	 * 判断数据是否已经添加
	 * @param adId
	 * @return
	 */
	public int queryExist(String adId){
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("ad_data",null, "userName=? and id=?", new String[]{Consts.CUR_USERNAME,adId}, null, null, null);
		int count = 0;
		if(cursor!=null){
			// This is a row count, not a yes/no answer: repeated add calls for the same ad give
			// values above 1.
			count = cursor.getCount();
			cursor.close();
		}
		db.close();
		return count;
	}
	

	
	/**
	 * 读取需要弹出的广告数据，包括没弹过和弹的次数不到上限的
	 * @return
	 */
	public ArrayList<AdPopBean> query(){
		SQLiteDatabase db = helper.getReadableDatabase();
		ArrayList<AdPopBean> ads = new ArrayList<AdPopBean>(10);
		// The popup limit of 5 is fixed here. An ad whose popupCount reaches 5, or whose status is
		// set to anything but 0, is no longer returned.
		Cursor cursor = db.query("ad_data",null, "userName=? and status=? and popupCount<?", new String[]{Consts.CUR_USERNAME,"0","5"}, null, null, null);
		if(cursor!=null){
			if(cursor.moveToFirst()){
				do{
					AdPopBean ad = new AdPopBean();
					ad.id = cursor.getString(cursor.getColumnIndex("id"));
					ad.url = cursor.getString(cursor.getColumnIndex("url"));
					ad.title = cursor.getString(cursor.getColumnIndex("title"));
					ad.titleIcon = cursor.getString(cursor.getColumnIndex("titleIcon"));
					ads.add(ad);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		db.close();
		return ads;
	}
	/**
	 * 查询特定id广告的弹出次数
	 * @param adId
	 * @return
	 */
	public int queryPopCount(String adId){
		SQLiteDatabase db = helper.getReadableDatabase();
		int popCount = 0;
		Cursor cursor = db.query("ad_data",null, "userName=? and id=?", new String[]{Consts.CUR_USERNAME,adId}, null, null, null);
		if(cursor!=null){
			// With duplicate rows only the first row's popupCount is read; with no matching row
			// the result is 0.
			if(cursor.moveToFirst()){
				popCount = cursor.getInt(cursor.getColumnIndex("popupCount"));
			}
			cursor.close();
		}
		db.close();
		return popCount;
	}

}
