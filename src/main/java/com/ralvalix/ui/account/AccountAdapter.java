/*
 * Backs LoginPanel's account drop-down with a list of AccountItem, showing each name with a delete
 * control. Deleting removes the rows with that name from the user table, then removes the item
 * from the in-memory list and refreshes the view. When nothing remains, it shows the panel's
 * empty-list text. The adapter stores the caller's ArrayList directly rather than a copy, so the
 * panel and adapter see the same removals.
 */
package com.ralvalix.ui.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalix.ui.LoginPanel;
import com.ralvalix.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录面板的账号下拉列表：每行账号名和删除按钮
 */
public class AccountAdapter extends BaseAdapter {

    public List<AccountItem> accounts;

    private final LoginPanel panel;
    private final Context context;

    public AccountAdapter(LoginPanel panel, Context context, ArrayList<AccountItem> accounts) {
        this.panel = panel;
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs shift after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. The delete listener is replaced on every
        // bind, so it always refers to the item currently shown in that row.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "yyrh_account_item"), parent, false);
        }
        TextView name = (TextView) view.findViewById(ResourceUtil.getId(context, "yyrh_account_name"));
        TextView delete = (TextView) view.findViewById(ResourceUtil.getId(context, "yyrh_account_delete"));
        final AccountItem item = accounts.get(position);
        name.setText(item.name);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(item);
            }
        });
        return view;
    }

    // 删除一个账号记录，列表删空时显示“暂无账号”
    private void remove(AccountItem item) {
        SQLiteDatabase db = new AccountDbHelper(context).getWritableDatabase();
        // Deletes every row whose name matches, so duplicate entries in the table are removed
        // together.
        db.delete("user", "name=?", new String[]{item.name});
        db.close();
        // Updated after the database, so the list and screen then match the stored accounts.
        accounts.remove(item);
        notifyDataSetChanged();
        // Only reveals LoginPanel's list_text after the last account is removed; the adapter never
        // hides it again.
        if (accounts.isEmpty()) {
            panel.list_text.setVisibility(View.VISIBLE);
        }
    }
}
