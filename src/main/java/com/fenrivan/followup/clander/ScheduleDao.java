/*
 * Reads and writes the schedule table that DBHelper creates, at database version 1. Each method
 * opens the writable database, runs its statement or query and closes it again, so no connection
 * is held between calls. close releases the helper when the owning screen ends.
 */
package com.fenrivan.followup.clander;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDao {
	private DBHelper dbHelper;
	private Context context;
	
	public ScheduleDao(Context context){
		this.context = context;
		dbHelper = new DBHelper(context, DBHelper.DB_NAME, null, 1);
	}
	/**
	 * 插入数据
	 * @param info
	 */
	public void insert(ScheduleInfo info){
		SQLiteDatabase  db = dbHelper.getWritableDatabase();
		// Values go by position after a null _id, which lets autoincrement assign the key, so they
		// must follow the table's date, time, content order.
		String sql = "insert into " + DBHelper.TABLE_NAME + " values(null,?,?,?)";
		Log.d("sql",sql);
		db.execSQL(sql, new Object[]{info.date, info.time, info.content});
		db.close();
	}
	/**
	 * Inserts as insert does, then looks the row back up to return its generated _id, which
	 * AddScheduleActivity uses as the alarm's request code.
	 */
	public int insertForId(ScheduleInfo info){
		SQLiteDatabase  db = dbHelper.getWritableDatabase();
		String sql = "insert into " + DBHelper.TABLE_NAME + " values(null,?,?,?)";
		Log.d("sql",sql);
		db.execSQL(sql, new Object[]{info.date, info.time, info.content});
		// newest row first, so a second schedule at the same date and time yields its own id
		String sqlGetId = "select * from " + DBHelper.TABLE_NAME + " where date=?"
							+ " AND time=? order by _id desc";
		Cursor cursor = db.rawQuery(sqlGetId, new String[]{info.date, info.time});
		int id;
		cursor.moveToNext();
		id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
		db.close();
		return id;
	}
	/**
	 * 根据日期查询所有数据，以list返回
	 * @param date
	 * @return
	 */
	public List<ScheduleInfo> findByDate(String date){
		// Returns an empty list when no row has that date; each entry's date is taken from the
		// argument, not from the cursor.
		List<ScheduleInfo> list = new ArrayList<ScheduleInfo>();
		SQLiteDatabase  db = dbHelper.getWritableDatabase();
		String sql = "select * from " + DBHelper.TABLE_NAME + " where date=?";
		Log.d("sql",sql);
		Cursor cursor = db.rawQuery(sql, new String[]{date});
		if(cursor == null){
			return null;
		}
		while(cursor != null && cursor.moveToNext()){
			ScheduleInfo info = new ScheduleInfo();
			info.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			info.date = date;
			info.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
			info.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
			list.add(info);
		}
		cursor.close();
		db.close();
		return list;
	} 
	public ScheduleInfo findById(int id){
		SQLiteDatabase  db = dbHelper.getWritableDatabase();
		// The id is embedded as a quoted text literal; SQLite applies the integer column's
		// affinity to it, so '5' still matches row 5.
		String sql = "select * from " + DBHelper.TABLE_NAME + " where _id=" + "'" + id + "'";
		Log.d("sql",sql);
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor == null){
			return null;
		}
		ScheduleInfo info;
		// Reads only the first row, so the id must exist.
		cursor.moveToNext();
		info = new ScheduleInfo();
		info.id = id;
		info.date =cursor.getString(cursor.getColumnIndexOrThrow("date"));
		info.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
		info.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
		cursor.close();
		db.close();
		return info;
	} 
	/**
	 * 根据ID更新内容
	 * @param info
	 */
	public void upDateById(ScheduleInfo info){
		SQLiteDatabase  db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("time", info.time);
		values.put("content", info.content);
		// Keyed by info.id, which must be set; the date column is left untouched.
		db.update(DBHelper.TABLE_NAME, values, "_id=?", new String[] { info.id.toString()});
		db.close();
	}
	/**
	 * 根据ID删除信息
	 * @param id
	 */
	public void deleteById(Integer id){
		SQLiteDatabase  db = dbHelper.getWritableDatabase();
		db.delete(DBHelper.TABLE_NAME, "_id=?", new String[]{id.toString()});
		db.close();
	}
	/**
	 * Returns an open writable database that the caller must close.
	 */
	public SQLiteDatabase getDataBase(){
		return dbHelper.getWritableDatabase();
	}
	public void close(){
		dbHelper.close();
	}
}
