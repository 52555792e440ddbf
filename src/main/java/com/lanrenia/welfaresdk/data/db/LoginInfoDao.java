/*
 * Keeps logged-in accounts in a one-table SQLite file and reads them back by uid. Each public
 * method opens the database through the shared DbHelper, runs one statement and closes the helper
 * in finally, so no handle stays open between calls. Rows are keyed by uid: insert replaces a
 * whole row, updateForKey changes one column, and findToId maps a row back to a LoginBean.
 */
package com.lanrenia.welfaresdk.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrenia.welfaresdk.data.bean.LoginBean;

/**
 * Accounts that logged in on this device (SQLite table login_info, one row per uid), read back by
 * the auto-login.
 */
public class LoginInfoDao {

    private static final String TABLE = "login_info";

    private final DbHelper helper;

    public LoginInfoDao(Context context) {
        // The application context keeps no Activity alive. The CREATE TABLE text runs only when
        // the file is first created, so editing it here does not change a database that already
        // exists at version 1.
        helper = new DbHelper(context.getApplicationContext(), "welfare_login.db",
                "CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, username TEXT, auth TEXT, tcpuid TEXT, pwd TEXT)");
    }

    /**
     * Stores the account, replacing an earlier row of the same uid.
     */
    public void insert(LoginBean bean) {
        ContentValues values = new ContentValues();
        values.put("uid", bean.uid);
        values.put("username", bean.username);
        values.put("auth", bean.auth);
        values.put("tcpuid", bean.tcpuid);
        values.put("pwd", bean.pwd);
        try {
            // CONFLICT_REPLACE drops any row with the same uid and writes the new one, so a field
            // left null in bean overwrites the stored value with null.
            helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            // Closed after every write; the next call reopens the file.
            helper.close();
        }
    }

    /**
     * The stored account of uid, or null.
     */
    public LoginBean findToId(String uid) {
        // The cursor reads from this database, so it must be closed before the helper, as the
        // finally block does.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, null, "uid = ?", new String[]{uid}, null, null, null);
        try {
            // No row for uid gives null, and the uid primary key makes a second row impossible.
            if (!cursor.moveToFirst()) {
                return null;
            }
            LoginBean bean = new LoginBean();
            // Columns are looked up by name; getColumnIndexOrThrow throws if the table lacks one.
            bean.uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
            bean.username = cursor.getString(cursor.getColumnIndexOrThrow("username"));
            bean.auth = cursor.getString(cursor.getColumnIndexOrThrow("auth"));
            bean.tcpuid = cursor.getString(cursor.getColumnIndexOrThrow("tcpuid"));
            bean.pwd = cursor.getString(cursor.getColumnIndexOrThrow("pwd"));
            return bean;
        } finally {
            cursor.close();
            helper.close();
        }
    }

    /**
     * Sets one column (e.g. "username") of uid's row.
     */
    public void updateForKey(String uid, String column, String value) {
        ContentValues values = new ContentValues();
        // column is used as a column name, not bound as a value, so it must be one of uid,
        // username, auth, tcpuid or pwd; an unknown name makes the update throw.
        values.put(column, value);
        try {
            // Returns no row count: a uid with no stored row changes nothing and raises no error.
            helper.getWritableDatabase().update(TABLE, values, "uid = ?", new String[]{uid});
        } finally {
            helper.close();
        }
    }

    /**
     * A database file of one table, made by createTable (also serves wechath5.db.DBUtils).
     */
    public static class DbHelper extends SQLiteOpenHelper {

        /**
         * SQL run once in onCreate when the file does not yet exist.
         */
        private final String createTable;

        public DbHelper(Context context, String name, String createTable) {
            // Version fixed at 1 with no cursor factory, so onUpgrade is never reached while this
            // stays 1.
            super(context, name, null, 1);
            this.createTable = createTable;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTable);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
