/*
 * Shows a dropdown of previously used accounts and saves new logins to the front of that list. The
 * accounts are kept in shared preferences as one JSON array of AccountInfo. The constructor builds
 * the list once, and show reloads it every time and does not appear when it is empty. Tapping a
 * row passes that row's account and password to the registered listener and closes the popup.
 * saveAccount edits the in-memory list last loaded by initAccountList and then rewrites the whole
 * stored JSON, so a save made before a reload works on that older list.
 */
package com.lanrenia.welfaresdk.widget.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.data.bean.AccountInfo;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentAccountPopupWindow extends BasePopupWindow {
    private Context context;
    /**
     * Backs the ListView row for row, so a click position indexes straight into it;
     * initAccountList replaces it as a whole.
     */
    private List<AccountInfo> list = new ArrayList<>();
    private AccountInfoListener accountInfoListener;
    private ListView lvContainer;

    public interface AccountInfoListener {
        void onAccountChanged(String name, String password);
    }

    public RecentAccountPopupWindow(Context context, int width) {
        // The height is fixed at 120dp converted to pixels, while the width is used as given.
        super(
                LayoutInflater.from(context).inflate(RHelper.layout("sdk7477_recent_account"), null),
                width,
                (int) ViewUtils.dip2px(context, 120));
        this.context = context;
        // Runs after super so that getContentView returns the inflated layout that initView
        // searches.
        initView();
    }

    public void addAccountInfoListener(AccountInfoListener listener){
        this.accountInfoListener = listener;
    }

    public void initView() {
        lvContainer = (ListView) getContentView().findViewById(RHelper.id("lv_container"));
        lvContainer.setDividerHeight(1);
        initAccountList();
        lvContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click position beyond the loaded accounts.
                if (position < list.size()){
                    AccountInfo info = list.get(position);
                    if (info != null){
                        // With no listener set, a tap does nothing and the popup stays open.
                        if (accountInfoListener != null){
                            accountInfoListener.onAccountChanged(info.getAccount(), info.getPassword());
                            dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one map per account under the key "account", matching the adapter's from-array;
     * passwords never reach the adapter.
     */
    private List<Map<String, String >> getAccountData(){
        List<Map<String, String >> array = new ArrayList<>();
        int size = list.size();
        for (int i=0; i<size; i++){
            Map<String, String> map = new HashMap<>();
            map.put("account", list.get(i).getAccount());
            array.add(map);
        }
        return array;
    }

    private List<AccountInfo> getRecentAccount() {
        Gson gson = new Gson();
        String account = SPUtil.get(context, "recent_account");
        // Gson yields null when nothing is stored under "recent_account", so that case becomes an
        // empty list rather than null.
        List<AccountInfo> list = gson.fromJson(account, new TypeToken<List<AccountInfo>>(){}.getType());
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    @Override
    public void show(View anchor) {
        // Reloads before every show so that accounts saved since the last show appear, and an
        // empty result keeps the popup hidden.
        initAccountList();
        if (list.size() == 0){
            return;
        }
        super.show(anchor);

    }

    private void initAccountList(){
        list = getRecentAccount();
        // Maps the "account" key to android.R.id.text1, so the item layout must contain a view
        // with that id.
        SimpleAdapter adapter = new SimpleAdapter(context, getAccountData(), RHelper.layout("sdk7477_item_recent_account"), new String[]{"account"}, new int[]{android.R.id.text1});
        lvContainer.setAdapter(adapter);
    }

    public void saveAccount(String account, String password){
        if (TextUtils.isEmpty(account)){
            return;
        }
        // Drops any existing entry with the same name so each account appears once and moves to
        // the front; for example [a, b, c] with b saved becomes [b, a, c].
        for (AccountInfo info : list){
            if (info.getAccount().equals(account)){
                list.remove(info);
                break;
            }
        }
        AccountInfo info = new AccountInfo();
        info.setAccount(account);
        info.setPassword(password);
        list.add(0, info);
        Gson gson = new Gson();
        // Rewrites the full list on every save, and nothing trims it, so it grows by one for each
        // distinct account.
        SPUtil.save(context, "recent_account", gson.toJson(list));
    }
}
