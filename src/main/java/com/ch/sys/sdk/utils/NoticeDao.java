/*
 * Tracks which notices a user has already been shown, in the notice_data table created by
 * NoticeHelper. Rows, updates, queries and deletes are scoped to the app id read from ChSDK when
 * the DAO is built; delAll and getCount are the exceptions. Rows are added with status "0" (not
 * yet shown), and updateStatus switches them to "1". The query overloads count matching rows, and
 * the four-argument one tells whether a given notice is already stored. Each method opens and
 * closes its own database.
 */
package com.ch.sys.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ch.sys.sdk.ChSDK;

public class NoticeDao {
	
	private NoticeHelper helper;
	private String mGameId;
	public NoticeDao(Context context){
		helper = new NoticeHelper(context);
		// The app id is captured once as a string at construction, so later changes are not seen
		// by this DAO.
		mGameId = String.valueOf(ChSDK.getAppId());
	}
	
	/**
	 * 添加数据，status默认为0显示，1为不显示
	 * @param userName
	 * @param noticeId
	 * @param navId
	 * @return
	 */
	public boolean add(String userName, String noticeId, String navId, String time){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("userName", userName);
		cv.put("gameId", mGameId);
		cv.put("noticeId", noticeId);
		cv.put("time", time);
		cv.put("navId", navId);
		cv.put("status", "0");
		// Duplicates are not checked here; the four-argument query can tell whether the same
		// notice is already stored.
		long l = db.insert("notice_data", null, cv);
		db.close();
		return l!=-1;
	}

	/**
	 * 显示过后，更新状态，不在显示。
	 * @param userName
	 * @param navId
	 * @return
	 */
	public boolean updateStatus(String userName, String navId){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("status", "1");
		// Marks every matching row for this user, nav id and game as shown, not a single notice.
		// Returns true if at least one row changed.
		long l = db.update("notice_data", cv, "userName=? and navId=?" +
				" and " + "gameId" + "=?", new String[]{userName, navId, mGameId});
		db.close();
		return l>0;
	}
	
	/**
	 * 读取未显示的navId
	 * @param userName
	 * @return
	 */
	public int query(String userName, String navId){
		SQLiteDatabase db = helper.getReadableDatabase();
		int len = 0;
		// A null navId skips the query, and the method returns 0.
		if(navId!=null){
			//读取未显示过的且导航id为navId
			Cursor cursor = db.query("notice_data", null, 
					"userName=? and navId=? and status=? and " + "gameId" + "=?", new String[]{userName,navId,"0", mGameId}, null, null, null);
			if(cursor!=null){
				len = cursor.getCount();
				cursor.close();
			}
		}
		db.close();
		return len;
	}
	
	/**
	 * 读取未显示的
	 * @param userName
	 * @return
	 */
	public int query(String userName){
		SQLiteDatabase db = helper.getReadableDatabase();
		//先读取未显示过的
		int len = 0;
		Cursor cursor = db.query("notice_data",null, 
				"userName=? and status=? and " + "gameId" + "=?", new String[]{userName,"0",mGameId}, null, null, null);
		if(cursor!=null){
			len = cursor.getCount();
			cursor.close();
		}
		db.close();
		return len;
	}
	
	/**
	 * 判断指定的notice是否存在
	 * @param userName
	 * @param navId
	 * @param noticeId
	 * @param time
	 * @return
	 */
	public int query(String userName, String navId, String noticeId, String time){
		SQLiteDatabase db = helper.getReadableDatabase();
		int len = 0;
		// A count of 0 means the notice is not stored. Because time is part of the match, the same
		// noticeId with a different time counts as a different notice.
		Cursor cursor = db.query("notice_data", null, 
				"userName=? and navId=? and noticeId=? and time=? and " + "gameId" + "=?", 
				new String[]{userName,navId, noticeId, time, mGameId},
				null, null, null);
		if(cursor!=null){
			len = cursor.getCount();
			cursor.close();
		}
		db.close();
		return len;
	}
	
	/**
	 * 删除指定的未显示公告
	 * @param userName
	 */
	public void delete(String userName, String noticeId, String navId, String time){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only rows still at status "0" are removed; a notice already marked as shown stays in the
		// table.
		db.delete("notice_data", 
				"userName=? and noticeId=? and navId=? and time=? and status=? and " + "gameId" + "=?", 
				new String[]{userName,noticeId,navId, time, "0", mGameId});
		db.close();
	}
	
	/**
	 * Removes rows for all users and all games, and returns the number of rows deleted.
	 */
	public int delAll() {
		int count = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		count = db.delete("notice_data", null, null);
		db.close();
		return count;
	}
	
	/**
	 * Counts every row in the table, across users and games.
	 */
	public int getCount() {
		int count = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from " + "notice_data", null);
		count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}
}
