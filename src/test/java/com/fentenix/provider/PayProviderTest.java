/*
 * Exercises PayProvider through a ContentResolver for a full insert, query, update and delete
 * cycle on the account table. It then builds the provider's nested DatabaseHelper directly to
 * check the upgrade path. The first test registers the provider under ProviderContract.AUTHORITY
 * so that resolver calls are routed to it. The second reaches the nested helper by reflection and
 * calls onUpgrade on a database that already holds a row.
 */
package com.fentenix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.fentenix.provider.ProviderContract.AccountColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class PayProviderTest {

	@Test
	public void accountsAreInsertedQueriedUpdatedAndDeletedThroughAResolver() {
		Robolectric.setupContentProvider(PayProvider.class, ProviderContract.AUTHORITY);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(AccountColumns.APPID, "app-1");
		values.put(AccountColumns.ACCESS_TOKEN, "token");
		// The returned URI addresses just this row and is reused below for the query, the update
		// and the delete.
		Uri row = resolver.insert(AccountColumns.CONTENT_URI, values);

		Cursor cursor = resolver.query(row, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("app-1", cursor.getString(cursor.getColumnIndex(AccountColumns.APPID)));
		// a row without a user name gets the system's "unknown" name
		assertEquals(android.content.res.Resources.getSystem().getString(android.R.string.unknownName),
				cursor.getString(cursor.getColumnIndex(AccountColumns.USERNAME)));
		cursor.close();

		values.put(AccountColumns.USERNAME, "demo");
		// Updating by the row URI with no selection changes exactly one row; the query by
		// USERNAME='demo' then finds it.
		assertEquals(1, resolver.update(row, values, null, null));
		cursor = resolver.query(AccountColumns.CONTENT_URI, null, AccountColumns.USERNAME + "=?",
				new String[] { "demo" }, null);
		assertEquals(1, cursor.getCount());
		cursor.close();

		// Deleting by the row URI removes one row, and the table is empty afterwards, so no other
		// row was ever added.
		assertEquals(1, resolver.delete(row, null, null));
		cursor = resolver.query(AccountColumns.CONTENT_URI, null, null, null, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
		// a URI of no table of the provider is refused
		assertNull(resolver.insert(Uri.parse("content://" + ProviderContract.AUTHORITY + "/other"), values));
	}

	@Test
	public void anUpgradeOverAnExistingAccountDatabaseRecreatesTheAccountTable() throws Exception {
		// The nested class is found by its binary name, Outer$DatabaseHelper, and setAccessible
		// lets the test call its constructor whatever its access.
		Constructor<?> create = Class.forName(PayProvider.class.getName() + "$DatabaseHelper")
				.getDeclaredConstructor(Context.class);
		create.setAccessible(true);
		SQLiteOpenHelper helper = (SQLiteOpenHelper) create.newInstance(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(AccountColumns.APPID, "app-1");
		db.insert(ProviderContract.TABLE_ACCOUNT, null, values);
		// An upgrade from 1 to 2 with one row present leaves the table empty, so the account table
		// is dropped and created again rather than altered in place.
		helper.onUpgrade(db, 1, 2);
		assertEquals(0, DatabaseUtils.queryNumEntries(db, ProviderContract.TABLE_ACCOUNT));
	}
}
