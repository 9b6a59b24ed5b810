/*
 * Keeps account rows in the SQLite table "account" through the helper from
 * BestPaySqliteHelper.getInstance. uptOrInsert updates or inserts the row for a tid and stamps dt
 * with the current time. getLastAccount reads back the row with the newest dt. Both methods open
 * the helper first, and exceptions thrown after that point are printed rather than passed on.
 */
package com.galtaria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.Date;

public class BestPayDao {
    public static final String TABLE_NAME="account";
    public static final String FIELD_TID="tid";
    public static final String FIELD_KEY_INDEX="key_index";
    public static final String FIELD_KEY_TID="key_tid";
    public static final String FIELD_DT="dt";
    
    /**
     * count(0) counts every matching row, because the constant 0 is never null; uptOrInsert uses
     * it to test whether a tid already exists.
     */
    public static final String COUNT="count(0)";
    
    private BestPaySqliteHelper mHelper;
    private static BestPayDao bestPayDao;
    
    /**
     * Created lazily and without locking; the first context passed is the one kept, and later
     * contexts are ignored.
     */
    public static BestPayDao getInstance(Context context){
        if(null==bestPayDao)
            bestPayDao=new BestPayDao(context);
        return bestPayDao;
    }
    
    private BestPayDao(Context context){
        mHelper=BestPaySqliteHelper.getInstance(context);
    }
    
    public void uptOrInsert(AccountInfo account){
        mHelper.open();
        try {
            ContentValues values = new ContentValues();
            // tid 作为 SQL 字面量转义后拼接
            String tidLiteral = account.getTid() == null ? "null" : DatabaseUtils.sqlEscapeString(account.getTid());
            Cursor cursor = mHelper.findAll(TABLE_NAME, new String[] { COUNT}, FIELD_TID+"="+tidLiteral, null,
                    null);
            if (cursor.moveToFirst()) {
               
                values.put(FIELD_KEY_INDEX, account.getKey_index());
                values.put(FIELD_KEY_TID, account.getKey_tid());
                // dt is always the write time, never account.getDt(), so getLastAccount returns
                // the most recently written row.
                values.put(FIELD_DT, System.currentTimeMillis());
                
                if(cursor.getInt(0)>0){
                    // The row is matched by tid, and tid is not in values, so only the key fields
                    // and dt change.
                    mHelper.update(TABLE_NAME, new String[] { FIELD_TID }, new String[] { account.getTid() },values);
                    
                }else{
                    // Only the insert path needs tid in the values, since the update path uses it
                    // as the match key.
                    values.put(FIELD_TID, account.getTid());
                    mHelper.insert(TABLE_NAME, null, values);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AccountInfo getLastAccount(){
        AccountInfo account=null;
        mHelper.open();
        Cursor cursor = null;
        try {
            cursor = mHelper.findAll(TABLE_NAME, new String[] { FIELD_TID,FIELD_KEY_INDEX,FIELD_KEY_TID,FIELD_DT}, null, null,
                    FIELD_DT+" desc limit 0,1");
            if (cursor.moveToFirst()) {
                account=new AccountInfo();
                account.setTid(cursor.getString(0));
                account.setKey_index(cursor.getString(1));
                account.setKey_tid(cursor.getString(2));
                account.setDt(new Date(cursor.getLong(3)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(cursor!=null)
                cursor.close();
        }
        // Stays null when the table is empty or the query throws.
        return account;
    }
}
