package com.ralvalix.ui.db;

import android.content.Context;

/**
 * SdkManager 使用的名称：交给 {@link com.ralvalix.ui.account.AccountDbHelper}
 */
public class AccountDbHelper {

    public static void execSql(Context context, String sql) {
        com.ralvalix.ui.account.AccountDbHelper.execSql(context, sql);
    }
}
