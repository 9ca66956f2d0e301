/*
 * Creates the local SQLite schema: a schedule table for dated entries and a template table of
 * titled texts, both keyed by an autoincrement _id. onCreate runs only when the database does not
 * yet exist.
 */
package com.fenrivan.followup.clander;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库操作，
 */
public class DBHelper extends SQLiteOpenHelper{

    // 数据库名
    public static final String DB_NAME = "dhcc_schedule";
    // 数据表名
    public static final String TABLE_NAME = "schedule";
    public static final String TABLE_TEMPLATE = "template";

    public DBHelper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version
                    ) {
        super(context, name, factory, version);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order _id, date, time, content is what ScheduleDao's positional inserts rely
        // on.
        String sql = "create table " + TABLE_NAME + "(_id integer primary key autoincrement,date varchar,time varchar,content varchar)";
        Log.d("sql",sql);
        db.execSQL(sql);
        String sql1 = "create table "+ TABLE_TEMPLATE +" (_id integer primary key autoincrement,title varchar,content varchar)";
        db.execSQL(sql1);
    }

    /**
     * Empty, so a version increase leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
