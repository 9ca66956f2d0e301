/*
 * Opens the "dhcc_schedule" database through DBHelper and runs queries on the template table
 * (insert, list, delete) and on the schedule table (find and update by id). Most methods get a
 * writable database, do their work and close it before returning. getDataBase instead hands an
 * open database to the caller, and close shuts down the helper itself.
 */
package com.fenrivan.followup.clander;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenrivan.followup.entity.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

public class TemplateDao {
	private DBHelper dbHelper;
	
	public TemplateDao(Context context) {
		dbHelper = new DBHelper(context, "dhcc_schedule",null, 1);
	}
	
	/**
	 * 新增数据
	 * 
	 * @return 返回id
	 */
	public int insertForId(String title,String content) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		StringBuffer sql = new StringBuffer();
		sql.append("insert into template values(");
		// The null _id lets SQLite assign the key, and the two placeholders are bound to title and
		// content in that order.
		sql.append("null,?,?)");
		Log.d("sql",sql.toString());
		db.execSQL(sql.toString(), new Object[]{title, content});
		
		sql = new StringBuffer();
		sql.append("select * from template where title=? AND content=?");
		// The new id is read back by matching title and content, so if several rows share both
		// values, the id returned is that of the first row the query yields, which may be an older
		// row.
		Cursor cursor = db.rawQuery(sql.toString(), new String[]{title, content});
		cursor.moveToNext();
		int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
		db.close();
		return id;
	}
	
	public List<TemplateInfo> getTemplateInfos(){
		List<TemplateInfo> list =new ArrayList<TemplateInfo>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from template");
		Log.d("sql",sql.toString());
		Cursor cursor = db.rawQuery(sql.toString(), null);
		// Returns null instead of an empty list in this case, so callers must handle both.
		if (cursor == null) {
			return null;
		}
		while(cursor != null && cursor.moveToNext()) {
			TemplateInfo templateInfo = new TemplateInfo();
			templateInfo.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			templateInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
			templateInfo.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
			list.add(templateInfo);
		}
		cursor.close();
		db.close();
		
		return list;
	}
	
	/**
	 * 根据ID查找日程
	 * 
	 * @param id
	 */
	public ScheduleInfo findById(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		StringBuffer sql = new StringBuffer();
		// The id is placed into the SQL text as a quoted literal rather than bound as an argument.
		sql.append("select * from schedule where _id='").append(id).append("'");
		Log.d("sql",sql.toString());
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if (cursor == null) {
			return null;
		}
		// The result of moveToNext is not checked, so an id with no matching row makes the
		// getString calls below throw.
		cursor.moveToNext();
		
		ScheduleInfo scheduleInfo = new ScheduleInfo();
		scheduleInfo.id = id;
		scheduleInfo.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
		scheduleInfo.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
		scheduleInfo.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
		cursor.close();
		db.close();
		return scheduleInfo;
	}
	
	/**
	 * 根据ID更新日程
	 * 
	 * @param scheduleInfo
	 */
	public void upDateById(ScheduleInfo scheduleInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("time", scheduleInfo.time);
		cv.put("content", scheduleInfo.content);
		String whereClause = "_id=?";
		// Only time and content are written, and date is left as it is. scheduleInfo.id must not
		// be null, because toString is called on it.
		String[] whereArgs = {scheduleInfo.id.toString()};
		db.update("schedule", cv, whereClause, whereArgs);
		db.close();
	}
	
	/**
	 * 根据ID删除模板
	 * 
	 * @param id
	 */
	public int deleteById(Integer id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String whereClause = "_id=?";
		String[] whereArgs = {id.toString()};
		// Returns the number of rows removed, which is 0 when no template has that id.
		int num = db.delete("template",whereClause, whereArgs);
		db.close();
		return num;
	}
	
	/**
	 * 返回数据库实例
	 */
	public SQLiteDatabase getDataBase() {
		return dbHelper.getWritableDatabase();
	}
	
	/**
	 * 关闭数据库
	 */
	public void close() {
		dbHelper.close();
	}
}
