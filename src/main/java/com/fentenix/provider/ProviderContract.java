/*
 * Holds the names shared by the provider and its callers: the provider authority, the database
 * file name and version, the account table and its columns. CONTENT_URI combines the authority and
 * table name into the base URI that PayProvider's UriMatcher recognizes.
 */
package com.fentenix.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ProviderContract {
	
	public static final String AUTHORITY = "com.iapppapy.provider";
	public static final String DATABASE_NAME = "fentenix.db";
	/**
	 * Raising this value makes PayProvider's onUpgrade drop and recreate the account table.
	 */
	public static final int DATABASE_VERSION = 1;
	
	public static final String TABLE_ACCOUNT = "fentenix_account";
	
	public static final class AccountColumns implements BaseColumns{
		
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_ACCOUNT);
		
		/**
		 * 用户名
		 */
		public static final String USERNAME = "username";
		
		/**
		 * 应用id
		 */
		public static final String APPID = "appid";
		
		public static final String ACCESS_TOKEN = "accesstoken";
		
		/**
		 * 过期时间
		 */
		public static final String EXPIRE_TIME = "expiretime";
		
		/**
		 * 扩展数据1
		 */
		public static final String EXTRA_DATA_1 =  "data1";
		
		/**
		 * 扩展数据2
		 */
		public static final String EXTRA_DATA_2 =  "data2";
		
		/**
		 * 扩展数据3
		 */
		public static final String EXTRA_DATA_3 =  "data3";
		
		/**
		 * 修改日期
		 */
		public static final String MODIFIED_DATE = "modified";
	}
}
