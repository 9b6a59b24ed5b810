/*
 * A process-wide SQLiteOpenHelper for one table whose schema comes from BestPayDao's constants,
 * with thin query, insert and update wrappers. open() must run first, because the wrappers use the
 * db field it fills.
 */
package com.galtaria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class BestPaySqliteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "bestpay.db";
    private static final int DB_VERSION = 1;

    private static BestPaySqliteHelper helper;
    private SQLiteDatabase db;

    public static synchronized BestPaySqliteHelper getInstance(Context context) {
        if (helper == null)
            helper = new BestPaySqliteHelper(context.getApplicationContext());
        return helper;
    }

    private BestPaySqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is text except FIELD_DT, which is stored as an integer.
        db.execSQL("create table " + BestPayDao.TABLE_NAME + "(" + BestPayDao.FIELD_TID + " text, "
                + BestPayDao.FIELD_KEY_INDEX + " text, " + BestPayDao.FIELD_KEY_TID + " text, "
                + BestPayDao.FIELD_DT + " integer)");
    }

    /**
     * Raising DB_VERSION calls this method, which leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public Cursor findAll(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    /** 按whereColumns各列等于whereValues对应值更新 */
    public void update(String table, String[] whereColumns, String[] whereValues, ContentValues values) {
        // Builds one "=?" per column joined by "and", so {"a","b"} gives "a=? and b=?";
        // whereValues are bound in the same order.
        db.update(table, values, TextUtils.join("=? and ", whereColumns) + "=?", whereValues);
    }

    public void insert(String table, String nullColumnHack, ContentValues values) {
        db.insert(table, nullColumnHack, values);
    }
}
