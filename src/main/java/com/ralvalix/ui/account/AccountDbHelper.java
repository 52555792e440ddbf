/*
 * Opens a private SQLite database holding one user table of saved accounts, created on first open.
 * execSql runs any single statement against it through a helper opened for that call and closed
 * after it.
 */
package com.ralvalix.ui.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本机登录过的账号：表 user(name, pwd, time)
 */
public class AccountDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "yyrh_account.db";
    private static final int DB_VERSION = 1;

    public AccountDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists user(name text, pwd text, time text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 在账号库上执行一条语句
     */
    public static void execSql(Context context, String sql) {
        // Each call builds its own helper and connection, so nothing stays open between calls. The
        // first call on a device also creates the table.
        SQLiteDatabase db = new AccountDbHelper(context).getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }
}
