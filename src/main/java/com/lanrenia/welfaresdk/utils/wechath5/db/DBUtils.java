/*
 * Keeps one SQLite store of WeChat H5 orders keyed by order id, reached through getInstance.
 * toValues turns a PayH5OrderBean into a row for both insert and update, getData reads every row
 * back, and deleteOrder removes one by order id. Each call gets the database from the shared
 * helper, so callers need nothing beyond the instance.
 */
package com.lanrenia.welfaresdk.utils.wechath5.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.data.bean.PayH5OrderBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat H5 orders whose pay log is still to be sent (SQLite table h5_order, one row per order id,
 * with the number of failed sends).
 */
public class DBUtils {

    private static final String TABLE = "h5_order";

    private static DBUtils instance;

    private final Context context;
    /**
     * Built with the database file name and the table's CREATE statement, whose column names must
     * match those used in toValues and getData.
     */
    private final LoginInfoDao.DbHelper helper;

    private DBUtils(Context context) {
        this.context = context;
        helper = new LoginInfoDao.DbHelper(context, "welfare_h5_order.db",
                "CREATE TABLE " + TABLE + " (order_id TEXT PRIMARY KEY, uid TEXT, username TEXT, pay_money TEXT, times INTEGER)");
    }

    /**
     * One instance per application.
     */
    public static synchronized DBUtils getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Compares by identity with the application context, so calls from different activities of
        // one app share the instance, and the helper holds the application context rather than an
        // activity.
        if (instance == null || instance.context != application) {
            instance = new DBUtils(application);
        }
        return instance;
    }

    /**
     * The instance made by getInstance(Context), or one on the SDK's activity.
     */
    public static DBUtils getInstance() {
        // The SDK's activity must be set; otherwise getApplicationContext is called on null and
        // throws NullPointerException.
        return getInstance(SDKConfig.getInternal().mActivity);
    }

    public void insertOrder(PayH5OrderBean bean) {
        // CONFLICT_REPLACE makes a second insert with the same order id overwrite the whole row,
        // times included, instead of failing.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(bean), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<PayH5OrderBean> getData() {
        List<PayH5OrderBean> list = new ArrayList<>();
        // There is no selection or sort order, so rows come back in whatever order SQLite returns
        // them, and an empty table gives an empty list.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                PayH5OrderBean bean = new PayH5OrderBean();
                bean.setOrderId(cursor.getString(cursor.getColumnIndexOrThrow("order_id")));
                bean.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                bean.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
                bean.setPayMoney(cursor.getString(cursor.getColumnIndexOrThrow("pay_money")));
                bean.setTimes(cursor.getInt(cursor.getColumnIndexOrThrow("times")));
                list.add(bean);
            }
        } finally {
            // The cursor is closed in finally, so it is released even when getColumnIndexOrThrow
            // throws for a missing column.
            cursor.close();
        }
        return list;
    }

    public void deleteOrder(PayH5OrderBean bean) {
        helper.getWritableDatabase().delete(TABLE, "order_id = ?", new String[]{bean.getOrderId()});
    }

    public void updateOrder(PayH5OrderBean bean) {
        // Writes every column, including order_id with its own value. If no row has that id,
        // nothing changes and no row is added.
        helper.getWritableDatabase().update(TABLE, toValues(bean), "order_id = ?", new String[]{bean.getOrderId()});
    }

    private static ContentValues toValues(PayH5OrderBean bean) {
        ContentValues values = new ContentValues();
        values.put("order_id", bean.getOrderId());
        values.put("uid", bean.getUid());
        values.put("username", bean.getUsername());
        values.put("pay_money", bean.getPayMoney());
        values.put("times", bean.getTimes());
        return values;
    }
}
