/*
 * Serves account records (user name, app id, access token, expiry, three extra text fields and a
 * modified time) from a single SQLite table through the ContentProvider interface. The static
 * UriMatcher sorts each URI into the whole table or one row. A single-row URI takes its id from
 * path segment 1 and ANDs it with the caller's where clause. Every operation first checks the
 * DatabaseHelper created in onCreate, and the database file is opened lazily by SQLiteOpenHelper
 * on first read or write. insert fills defaults and refuses rows without an app id or an access
 * token.
 */
package com.fentenix.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.fentenix.common.log.DebugLog;

import java.util.HashMap;

/**
 * 帐户数据库访问
 */

public class PayProvider extends ContentProvider {

	/**
	 * 帐户表
	 */
	private static final int ACCOUNT			= 1;
	
	/**
	 * Code for a table URI followed by one numeric segment, which addresses a single row by _id.
	 */
	private static final int ACCOUNT_ID			= 2;
	
	private static final UriMatcher uriMatcher;
	
	/**
	 * Maps each column name to itself for SQLiteQueryBuilder. When a query passes a null
	 * projection, the builder selects the mapped columns.
	 */
	private static HashMap projectionMap;
	
	/**
	 * Stays null until onCreate runs. Each CRUD method checks it and returns an empty result
	 * instead of throwing.
	 */
	private DatabaseHelper	dbHelper = null;
	
	static {
		// The "#" pattern matches only a numeric segment. For example, ".../fentenix_account/5"
		// yields ACCOUNT_ID, with "5" at path segment 1 because segment 0 is the table name.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(ProviderContract.AUTHORITY, ProviderContract.TABLE_ACCOUNT, ACCOUNT);
		uriMatcher.addURI(ProviderContract.AUTHORITY, ProviderContract.TABLE_ACCOUNT + "/#", ACCOUNT_ID);
		
		projectionMap = new HashMap<String, String>();
		projectionMap.put(ProviderContract.AccountColumns._ID, ProviderContract.AccountColumns._ID);
		projectionMap.put(ProviderContract.AccountColumns.USERNAME, ProviderContract.AccountColumns.USERNAME);
		projectionMap.put(ProviderContract.AccountColumns.APPID, ProviderContract.AccountColumns.APPID);
		projectionMap.put(ProviderContract.AccountColumns.ACCESS_TOKEN, ProviderContract.AccountColumns.ACCESS_TOKEN);
		projectionMap.put(ProviderContract.AccountColumns.EXPIRE_TIME, ProviderContract.AccountColumns.EXPIRE_TIME);
		projectionMap.put(ProviderContract.AccountColumns.EXTRA_DATA_3, ProviderContract.AccountColumns.EXTRA_DATA_3);
		projectionMap.put(ProviderContract.AccountColumns.EXTRA_DATA_2, ProviderContract.AccountColumns.EXTRA_DATA_2);
		projectionMap.put(ProviderContract.AccountColumns.EXTRA_DATA_1, ProviderContract.AccountColumns.EXTRA_DATA_1);
		projectionMap.put(ProviderContract.AccountColumns.MODIFIED_DATE, ProviderContract.AccountColumns.MODIFIED_DATE);
	}
	
	/**
	 * 帐户数据库访问
	 */
	private static final class DatabaseHelper extends SQLiteOpenHelper{
		
		private final static String DATABASE_NAME = ProviderContract.DATABASE_NAME;
		
		/**
		 * _ID is declared INTEGER PRIMARY KEY, so it aliases SQLite's rowid and the value returned
		 * by db.insert equals the row's _id. MODIFIED_DATE is INTEGER because insert stores epoch
		 * milliseconds in it.
		 */
		private static final String SQL_CREATE_ACCOUNT_TABLE = "CREATE TABLE "
				+ ProviderContract.TABLE_ACCOUNT + "("
				+ ProviderContract.AccountColumns._ID + " INTEGER PRIMARY KEY,"
				+ ProviderContract.AccountColumns.USERNAME + " TEXT,"
				+ ProviderContract.AccountColumns.APPID + " TEXT,"
				+ ProviderContract.AccountColumns.ACCESS_TOKEN + " TEXT,"
				+ ProviderContract.AccountColumns.EXPIRE_TIME + " TEXT,"
				+ ProviderContract.AccountColumns.MODIFIED_DATE + " INTEGER,"
				+ ProviderContract.AccountColumns.EXTRA_DATA_1 + " TEXT,"
				+ ProviderContract.AccountColumns.EXTRA_DATA_2 + " TEXT,"
				+ ProviderContract.AccountColumns.EXTRA_DATA_3 + " TEXT); ";
		
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, ProviderContract.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if(db != null) {
				db.execSQL(SQL_CREATE_ACCOUNT_TABLE);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if(db != null) {
				// Dropping and recreating the table discards every stored account whenever
				// DATABASE_VERSION is raised.
				db.execSQL("DROP TABLE IF EXISTS " + ProviderContract.TABLE_ACCOUNT);
				onCreate(db);
			}
		}
		
	}
	
	/**
	 * 删除帐户
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		// Stays 0 when the helper is missing or the URI matches neither pattern.
		int count = 0;
		if(dbHelper == null)
		{
			DebugLog.log("PayProvider", "Database is null, pls reboot the app");
			return count;
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		switch(uriMatcher.match(uri)) {
		case ACCOUNT:
			count = db.delete(ProviderContract.TABLE_ACCOUNT, where, whereArgs);
			break;
		case ACCOUNT_ID:
			String id = uri.getPathSegments().get(1);
			// With URI ".../5" and where "appid=?", the clause becomes "_id=5 AND (appid=?)".
			// whereArgs bind only the caller's own placeholders.
			count = db.delete(ProviderContract.TABLE_ACCOUNT, ProviderContract.AccountColumns._ID + "=" + id 
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
			break;
		default:
			DebugLog.log("PayProvider", "Unnown URI" + uri);
			break;
		}
		
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	/**
	 * 插入帐户信息
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only the table URI accepts inserts; a URI ending in a row id is rejected.
		if(uriMatcher.match(uri) != ACCOUNT) {
			DebugLog.log("PayProvider", "Unknown URI " + uri);
			return null;
		}
		if(dbHelper == null)
		{
			DebugLog.log("PayProvider", "Database is null, pls reboot the app");
			return null;
		}

		ContentValues cv;
		if(values != null) {
			// Works on a copy so that the defaults added below do not change the caller's
			// ContentValues.
			cv = new ContentValues(values);
		}else {
			cv = new ContentValues();
		}
		
		if(cv.containsKey(ProviderContract.AccountColumns.MODIFIED_DATE) == false) {
			cv.put(ProviderContract.AccountColumns.MODIFIED_DATE, System.currentTimeMillis());
		}
		
		if(cv.containsKey(ProviderContract.AccountColumns.USERNAME) == false) {
			// A missing user name falls back to the system's localized "unknown" string.
			cv.put(ProviderContract.AccountColumns.USERNAME, Resources.getSystem().getString(android.R.string.unknownName));
		}
		
		// The required-field checks come after the defaults are filled, so a rejected row never
		// touches the database.
		if(cv.containsKey(ProviderContract.AccountColumns.APPID) == false) {
			DebugLog.log("PayProvider", "appid is necessary,Failed to insert row into" + uri);
			return null;
		}
		
		if(cv.containsKey(ProviderContract.AccountColumns.ACCESS_TOKEN) == false) {
			DebugLog.log("PayProvider", "access token is necessary,Failed to insert row into" + uri);
			return null;
		}
		
		SQLiteDatabase db  = dbHelper.getWritableDatabase();
		// APPID is given as the null-column hack, so an insert with no values can still be
		// written. db.insert returns -1 on failure, which the rowId > 0 test treats as an error.
		// For example, rowId 7 yields a URI ending in "/fentenix_account/7".
		long rowId = db.insert(ProviderContract.TABLE_ACCOUNT, ProviderContract.AccountColumns.APPID, cv);
		if(rowId > 0) {
			return ContentUris.withAppendedId(ProviderContract.AccountColumns.CONTENT_URI, rowId);
		}
		DebugLog.log("PayProvider", "Failed to insert row into" + uri);
		return null;
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; no database is opened until the first getReadableDatabase or
		// getWritableDatabase call.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * 获取帐户信息
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String orderBy) {
		
		if(dbHelper == null)
		{
			DebugLog.log("PayProvider", "Database is null, pls reboot the app");
			return null;
		}
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch(uriMatcher.match(uri)){
		case ACCOUNT:
			qb.setTables(ProviderContract.TABLE_ACCOUNT);
			qb.setProjectionMap(projectionMap);
			break;
		case ACCOUNT_ID:
			qb.setTables(ProviderContract.TABLE_ACCOUNT);
			qb.setProjectionMap(projectionMap);
			String id = uri.getPathSegments().get(1);
			// The builder ANDs this id condition with any caller selection. For example, ".../3"
			// with selection "appid=?" filters on both.
			qb.appendWhere(ProviderContract.AccountColumns._ID + "=" + id);
			break;
		default:
			DebugLog.log("PayProvider", "Unknown URI " + uri);
			break;
		}
		
		// A null or empty orderBy becomes "", so the query runs without an ORDER BY.
		String strOrder = "";
		if(!TextUtils.isEmpty(orderBy)) {
			strOrder = orderBy;
		}
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return qb.query(db, projection, selection, selectionArgs, null, null, strOrder);
	}

	/**
	 * 更新帐户信息
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		if(dbHelper == null)
		{
			DebugLog.log("PayProvider", "Database is null, pls reboot the app");
			return 0;
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		int affectedRow = 0;
		switch(uriMatcher.match(uri)) {
		case ACCOUNT:
			// The values are written as given; unlike insert, MODIFIED_DATE is not refreshed here.
			affectedRow = db.update(ProviderContract.TABLE_ACCOUNT, values, where, whereArgs);
			break;
		case ACCOUNT_ID:
			String id = uri.getPathSegments().get(1);
			affectedRow = db.update(ProviderContract.TABLE_ACCOUNT, values, ProviderContract.AccountColumns._ID + "=" + id 
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
			break;
		default:
			DebugLog.log("PayProvider", "Unknow URI " + uri);
			break;
		}
		
		return affectedRow;
	}

}
