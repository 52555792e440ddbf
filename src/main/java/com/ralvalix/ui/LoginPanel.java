/*
 * Builds the account-and-password login form inside the given dialog and runs it. The constructor
 * picks a landscape or portrait layout, looks up views by resource name, prefills the fields from
 * shared preferences and fills a drop-down list with saved accounts read from a local SQLite
 * table. One click handler branches on view id to log in, open registration or password recovery,
 * toggle password visibility or toggle the list. Login checks the input locally, locks the button
 * for a three-second countdown, then calls LoginHelper, whose callbacks show messages or dismiss
 * the dialog. The flags isList and isEyes keep toggle state between clicks.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalix.constant.AppConstants;
import com.ralvalix.api.LoginHelper;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.SdkManager;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.ui.account.AccountAdapter;
import com.ralvalix.ui.account.AccountDbHelper;
import com.ralvalix.ui.account.AccountItem;
import com.ralvalix.util.MessageToast;
import com.ralvalix.util.ResourceUtil;
import com.ralvalix.util.SpUtil;

import java.util.ArrayList;

public class LoginPanel implements View.OnClickListener{

	private Context c;
	
	private LoginDialog dia;
	
	private EditText account_et;
	private EditText password_et;
	private Button login_bn;
	private Button register_bn;
	private ImageView down_bn;
	private ImageView down_eye_bn;
	private Button safe_center_bn;
	
	private ListView account_listview;
	 /**
	  * Shown instead of the list when there are no saved accounts, and hidden together with it.
	  */
	 public  TextView list_text;
	private AccountAdapter mAdapter;
	/**
	 * Replaced by each loadAccounts call; the database it opens is closed there before returning.
	 */
	AccountDbHelper mHelper;
	// 账号列表是否展开
	private boolean isList = false;
	// 是否显示密码
	private boolean isEyes = false;
	
	
	public LoginPanel(Context context,LoginDialog dialog){
		this.c = context;
		this.dia = dialog;
		
		// AppConstants.isLandscape is read only here, so the layout is fixed when the panel is
		// built. Every name looked up below must exist in both layouts, because findViewById
		// returns null for a missing id and the listener calls would then throw.
		dia.setContentView(ResourceUtil.getLayoutId(c, AppConstants.isLandscape ? "yyrh_login_dialog":"yyrh_login_dialog_protrait"));
		
		login_bn = (Button) dia.findViewById(ResourceUtil.getId(c, "yyrh_enter_btn"));
		register_bn = (Button) dia.findViewById(ResourceUtil.getId(c, "yyrh_reg_btn"));
		account_listview = (ListView) dia.findViewById(ResourceUtil.getId(c, "account_listview"));
		account_et = (EditText) dia.findViewById(ResourceUtil.getId(c, "yyrh_user_edit"));
		password_et = (EditText) dia.findViewById(ResourceUtil.getId(c, ""));
		down_bn = (ImageView) dia.findViewById(ResourceUtil.getId(c, "down_btn"));
		down_eye_bn = (ImageView) dia.findViewById(ResourceUtil.getId(c, "down_eye_btn"));
		list_text = (TextView) dia.findViewById(ResourceUtil.getId(c, "list_text"));
		safe_center_bn = (Button) dia.findViewById(ResourceUtil.getId(c, ""));
		
		// All clickable views share this object as listener; onClick tells them apart by comparing
		// view ids.
		down_bn.setOnClickListener(this);
		login_bn.setOnClickListener(this);
		register_bn.setOnClickListener(this);
		down_eye_bn.setOnClickListener(this);
		safe_center_bn.setOnClickListener(this);
		
		SharedPreferences  preferences = c.getSharedPreferences("", Context.MODE_PRIVATE);
		// Missing keys fall back to an empty string, so on a first run both fields start empty.
		account_et.setText(preferences.getString("username", ""));
		password_et.setText(preferences.getString("password", ""));
		// Starts masked, which matches isEyes being false.
		password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// The adapter keeps the loaded list, and onItemClick indexes mAdapter.accounts by row
		// position, so row order is the newest-first order of loadAccounts.
		mAdapter = new AccountAdapter(this, c, loadAccounts());
		account_listview.setAdapter(mAdapter);
		account_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 账号列表点击后，关闭列表，显示被点击的账号密码
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
				// Fills both fields from the chosen row, then hideAccountList closes the list and
				// resets the arrow and isList.
				account_et.setText(mAdapter.accounts.get(position).name);
				password_et.setText(mAdapter.accounts.get(position).password);
				hideAccountList();
			}
		});
	}
	
	


	// 加载账号列表数据
		private ArrayList<AccountItem> loadAccounts() {
			// Reads every row of table user as a name/pwd pair, newest time first. An empty table
			// gives an empty list, which showAccountList reports through list_text.
			ArrayList<AccountItem> list = new ArrayList<AccountItem>();
			mHelper = new AccountDbHelper(c);
			SQLiteDatabase db = mHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select name,pwd from user order by time desc", null);
			while (cursor.moveToNext()) {
				AccountItem item = new AccountItem();
				item.name = cursor.getString(0);
				item.password = cursor.getString(1);
				list.add(item);
			}

			cursor.close();
			db.close();
			return list;
		}
		
		// 校验输入后登录
			private void login(final String account, final String password) {
				// The checks run in order and stop at the first failure, each with its own toast.
				// For example, "abc" with "secret1" passes both emptiness checks and stops at the
				// account length check.
				if (SpUtil.isEmpty(account)) {
					new MessageToast(c, "blue", c.getString(ResourceUtil.getStringId(c, "yyrh_band_need_account"))).show();
					return;
				}

				if (SpUtil.isEmpty(password)) {
					new MessageToast(c, "blue", c.getString(ResourceUtil.getStringId(c, ""))).show();
					return;
				}
				
				if(account.length() < 6 ){
					new MessageToast(c, "blue", c.getString(ResourceUtil.getStringId(c, "yyrh_account_limit_6"))).show();
					return;			
				}
				
				if(password.length() < 6 ){
					new MessageToast(c, "blue", c.getString(ResourceUtil.getStringId(c, ""))).show();
					return;			
				}

				// 开启登录计时
				startEnterCountdown();
				// The countdown starts before the request, so the button unlocks after three
				// seconds whatever the callback does. An error only shows a toast. A failure also
				// reports to the loginCall held by SDKEntry. A success closes the dialog and
				// passes account, password and the returned message to SdkManager.
				LoginHelper.login(true, (Activity)c, account, password, new LoginCallback(){

					@Override
					public void onLoginError(String msg) {
						new MessageToast(c, "blue", msg).show();
					}

					@Override
					public void onLoginFailed(String msg) {
						new MessageToast(c, "blue", msg).show();
						SDKEntry.getSdkInstance().loginCall.onLoginFailed(msg);
					}

					@Override
					public void onLoginSuccess(String msg) {
						dia.dismiss();
						SdkManager.getInstance(c).onLoginSuccess(c, account, password, msg);
					}
					
				});
				
			}
			
			/**
			 * 隐藏账号列表
			 */
			private void hideAccountList() {
				// Resetting isList and the arrow icon makes the next down_bn click open the list
				// again.
				account_listview.setVisibility(View.GONE);
				list_text.setVisibility(View.GONE);
				isList = false;
				down_bn.setImageResource(ResourceUtil.getDrawableId(c, "yyrh_arrow_normal"));
			}
			
			// 开始登录，3秒之内按钮不可再点击
			private void startEnterCountdown() {
				// Greys out the button so repeated taps cannot start parallel logins while the
				// countdown runs.
				login_bn.setEnabled(false);
				login_bn.setText("");
				login_bn.setBackgroundResource(ResourceUtil.getColorId(c, "yyrh_black_color_40"));
				// Runs 3000 ms in total with a tick every 1000 ms; onFinish restores the button.
				new EnterCountdown(3 * 1000, 1 * 1000).start();
			}
			
			class EnterCountdown extends CountDownTimer {

				public EnterCountdown(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}

				// 倒计时结束
				@Override
				public void onFinish() {
					login_bn.setEnabled(true);
					login_bn.setBackgroundResource(ResourceUtil.getColorId(c, "yyrh_btn1_color"));
					// This is the int overload, so the string resource with this id is shown.
					login_bn.setText(ResourceUtil.getStringId(c, "yyrh_enter_game"));
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// Shows whole seconds left, cut down by integer division; for example, 2400 ms
					// remaining shows "2".
					login_bn.setText(millisUntilFinished / 1000 + "");
				}
			}
			
			/**
			 * 显示账号列表
			 */
			private void showAccountList() {
				// With no saved accounts only the placeholder text appears and the list stays
				// hidden. isList becomes true in both cases, so the next click hides whatever is
				// shown.
				if (mAdapter.accounts.size() == 0) {
					list_text.setVisibility(View.VISIBLE);
				} else {
					account_listview.setVisibility(View.VISIBLE);
					list_text.setVisibility(View.GONE);
				}
				isList = true;
			}

	@Override
	public void onClick(View view) {
		// Each id is resolved by name on every click and compared with the clicked view's id.
		if (view.getId() == ResourceUtil.getId(c, "yyrh_enter_btn")) {
			String userName = account_et.getText().toString();
			String password = password_et.getText().toString();
			// 游戏登陆
			login(userName, password);
			
		}else if(view.getId() == ResourceUtil.getId(c, "yyrh_reg_btn")){
			// 进入注册
			new RegisterPanel(c,dia);
		}else if(view.getId()== ResourceUtil.getId(c, "")){
			// 去找回密码
			new ForgotPasswordPanel(c, dia);
		}else if(view.getId() == ResourceUtil.getId(c, "down_eye_btn")){
			// 点击密码可见按钮
			if (!isEyes) {
				// HideReturnsTransformationMethod shows the password as plain text; the else
				// branch masks it again.
				isEyes = true;
				password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				down_eye_bn.setImageResource(ResourceUtil.getDrawableId(c, ""));
			} else {
				isEyes = false;
				password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
				down_eye_bn.setImageResource(ResourceUtil.getDrawableId(c, ""));
			}
		}else if(view.getId()==ResourceUtil.getId(c, "down_btn")){
			// 点击账号列表按钮
			// 打开账号列表
			if (!isList) {
				// The arrow icon is set here and again inside hideAccountList, so both paths leave
				// it in step with isList.
				down_bn.setImageResource(ResourceUtil.getDrawableId(c, "yyrh_arrow_select"));
				showAccountList();
			}

			// 隐藏账号列表
			else {
				down_bn.setImageResource(ResourceUtil.getDrawableId(c, "yyrh_arrow_normal"));
				hideAccountList();
			}
		}
	}
	
}
