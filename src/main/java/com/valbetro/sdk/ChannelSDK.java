/*
 * Connects the YXSDK channel library to the BaseSDK interface. A single lazily created instance
 * forwards login, logout, exit, payment, role reporting and activity lifecycle calls to YXSDK, and
 * turns YXSDK notifier callbacks into calls on the ChannelSdkCallback held by the base class.
 * Setup happens in SDKInitSuccess: it registers the notifiers, reads app_id from config,
 * initialises YXSDK and marks the instance ready. An onResume that arrives before then is
 * remembered and replayed. roleCtime is filled by SDKUploadInfo and reused by SDKPay, so a role
 * upload should come before a payment.
 */
package com.valbetro.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanrenia.welfaresdk.api.SDKException;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.api.listener.ExitNotifier;
import com.lanrenia.welfaresdk.api.listener.InitNotifier;
import com.lanrenia.welfaresdk.api.listener.LoginNotifier;
import com.lanrenia.welfaresdk.api.listener.LogoutNotifier;
import com.lanrenia.welfaresdk.api.listener.PayNotifier;
import com.ralvalix.constant.RoleInfo;
import com.valbetro.base.BaseSDK;
import com.valbetro.base.ChannelSdkCallback;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSDK extends BaseSDK {

	private static ChannelSDK instance = null;

	private String appId;
	/**
	 * Null until SDKUploadInfo runs; SDKPay passes its current value on unchanged.
	 */
	private String roleCtime;
	/**
	 * Set when onResume arrives before isInited, so SDKInitSuccess can make the missed resume
	 * call.
	 */
	private boolean isNeedOnresume = false;
	private boolean isInited = false;

	private ChannelSDK() {
	}

	/**
	 * 获取单例
	 */
	public static ChannelSDK getInstance() {
		// The outer check skips locking once the instance exists. The inner check stops two
		// threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (ChannelSDK.class) {
				if (instance == null) {
					instance = new ChannelSDK();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化sdk
	 */
	public void SDKInit(Activity ac, ChannelSdkCallback sdkCallback) {
		// Only delegates to the base class; YXSDK itself is set up later in SDKInitSuccess.
		super.SDKInit(ac, sdkCallback);
	}

	//这里是游戏SDK初始化接口回调
	void initSDK() {
		// The init notifier takes no action on success or failure.
		SDKYXNotifier.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailed(SDKException sdkException) {

			}
		});

		// 设置游戏登录回调，参见{@link LoginNotifier}
		SDKYXNotifier.getInstance().setLoginNotifier(new LoginNotifier() {

			@Override
			public void onSuccess(LoginResult userInfo) {
				String uid = userInfo.getUid();
				String token = userInfo.getAuth();
				// Sends the login result to the game as JSON with uid, token and app_id. With
				// org.json, putting a null value removes the key, so a null uid or token leaves
				// that key out.
				JSONObject j = new JSONObject();
				try {
					j.put("uid", uid);
					j.put("token", token);
					j.put("app_id", appId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getSdkCallback().onLoginChannelCallback(j.toString());
			}

			@Override
			public void onFailed(SDKException sdkException) {
				// Failure and cancel both go to onLoginChannelFail; a cancel sends a fixed
				// message.
				getSdkCallback().onLoginChannelFail(sdkException.getErrorMsg());
			}

			@Override
			public void onCancel() {
				getSdkCallback().onLoginChannelFail("取消登录");
			}
		});

		// 设置游戏支付回调，参见{@link PayNotifier}
		SDKYXNotifier.getInstance().setPayNotifier(new PayNotifier() {
			// 支付成功回调
			@Override
			public void onSuccess(String cpOrderID, String extrasParams, String spOrderID) {
				// On success the second argument is the game's order id. On cancel and failure it
				// carries a message instead, so its meaning depends on the boolean.
				getSdkCallback().onPayFinishCallback(true, cpOrderID);
			}

			// 取消支付回调
			@Override
			public void onCancel(String cpOrderID) {
				getSdkCallback().onPayFinishCallback(false, "取消支付");
			}

			// 支付失败回调
			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				getSdkCallback().onPayFinishCallback(false, message);
			}
		});

		// 设置游戏登出（切换账号）回调，参见{@link LogoutNotifier}
		SDKYXNotifier.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				// Logout success sends the fixed string "logout"; a failed logout reports nothing.
				getSdkCallback().onLogOutCallback("logout");
			}

			@Override
			public void onFailed(SDKException e) {
			}
		});

		// 设置游戏退出回调，参见{@link ExitNotifier}
		SDKYXNotifier.getInstance().setExitNotifier(new ExitNotifier() {
			// Only success reaches the game; a cancelled or failed exit produces no callback.
			@Override
			public void onSuccess() {
				//游戏退出接口调用成功
				getSdkCallback().onExitGameCallback(true,"Exit Game.");
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onFailed(SDKException sdkException) {
			}
		});

	}


	/**
	 * 初始化执行回调
	 */

	public void SDKInitSuccess(String msg) {
		// The notifiers are registered before YXSDK is initialised, so they are in place when it
		// starts reporting results.
		super.SDKInitSuccess(msg);
		//SDK初始化接口
		initSDK();
		appId = RealAssertUtils.getParamCnfValuebyKey(getActivity(), "", "app_id");
		YXSDK.getInstance().initSDK(getActivity());
		YXSDK.getInstance().onCreate(getActivity(), null);
		//设置初始化完毕
		isInited = true;
		//若onResume早于初始化完成，则在此补调onResume
		if (isNeedOnresume) {
			// Makes the onResume call that was skipped because it arrived before initialisation
			// finished.
			YXSDK.getInstance().onResume(getActivity());
		}

	}

	/**
	 * 登陆
	 */
	@Override
	public void SDKLogin(Activity ac, ChannelSdkCallback sdkCallback) {
		super.SDKLogin(ac, sdkCallback);
		// The result comes back asynchronously through the LoginNotifier set in initSDK.
		YXSDK.getInstance().login(ac);
	}




	/**
	 * 获取并上报OAID
	 */
	public void SDKGetOaid() {
		// The result reaches the game either right away or later on the main thread, depending on
		// whether the OAID was already read.
		MsaDeviceIdsHandler msaDeviceIdsHandler = new MsaDeviceIdsHandler();
		msaDeviceIdsHandler.getOaid(getActivity(), new MsaDeviceIdsHandler.IMsaDeviceIdsCallback() {
			@Override
            public void onIdsRead(boolean isSuccess, String oaid) {
				// 传入OAID结果。
				getSdkCallback().onGetOaidCallback(isSuccess, oaid);
            }
        });
	}

	/**
	 * 上传数据,来自游戏客户端的请求
	 */
	@Override
	public void SDKUploadInfo(String type, Activity activity, RoleInfo roleInfo) {
		super.SDKUploadInfo(type, activity, roleInfo);
		// Appends three zeros to the creation time text, which multiplies a numeric value by 1000;
		// for example, 1600000000 becomes "1600000000000".
		roleCtime = roleInfo.getRoleCreateTime() + "000";
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(roleInfo.getServerId());
		gameRoleInfo.setServerName(roleInfo.getServerName());
		gameRoleInfo.setServerStartTime(roleCtime);
		gameRoleInfo.setGameRoleName(roleInfo.getRoleName());
		gameRoleInfo.setGameRoleID(roleInfo.getRoleId());
		// Integer.parseInt throws NumberFormatException if the level is not a decimal number.
		gameRoleInfo.setGameRoleLevel(Integer.parseInt(roleInfo.getRoleLevel()));
		gameRoleInfo.setCreateRoleTime(roleCtime);
		// 进入游戏时调用updateGameService
		if (type.equals("UPLOADTYPE_CREATEROLE")) {
			gameRoleInfo.setCurrentFlag(1);
		} else if (type.equals("UPLOADTYPE_ENTERGAME")) {
			YXSDK.getInstance().updateGameService(roleInfo.getServerName(), roleInfo.getServerId(),roleInfo.getRoleName(), roleInfo.getRoleId());
		} else if (type.equals("UPLOADTYPE_LEVELUP")) {
			gameRoleInfo.setCurrentFlag(2);
		}

		YXSDK.getInstance().reportRoleData(activity, gameRoleInfo);
	}


	@Override
	public void SDKLogout() {//切换账号接口
		super.SDKLogout();
		YXSDK.getInstance().logout(getActivity());
	}

	/**
	 * 退出
	 * @param  ac 
	 *@param sdkCallback  onExitGameCallback 的回调
	 */
	@Override
	public void SDKExit(Activity ac, ChannelSdkCallback sdkCallback) {
		// The outcome comes back through the ExitNotifier, not through the sdkCallback argument.
		YXSDK.getInstance().exit(ac);
	}

	/**
	 * 支付
	 */
	@Override
	public void SDKPay(final Activity ac, HashMap<String, Object> extra, final ChannelSdkCallback sdkCallback) {
		super.SDKPay(ac, extra, sdkCallback);

		// Each value is read by key and cast to String, so a non-String value throws
		// ClassCastException. A missing pay_money, count or vip_level makes Integer.valueOf throw.
		String role_id = (String) extra.get("role_id");
		String role_name = (String) extra.get("role_name");
		String role_level = (String) extra.get("role_level");
		String server_id = (String) extra.get("server_id");
		String server_name = (String) extra.get("server_name");
		String pay_money = (String) extra.get("pay_money");


		// Integer division; for example, "600" gives 6.
		int i_pay_money = Integer.valueOf(pay_money) / 100;//分转元


		String product_name = (String) extra.get("product_name");
		String vip_level = (String) extra.get("vip_level");
		String hasGold = (String) extra.get("hasGold");
		String partyName = (String) extra.get("party_name");
		String shop_goods_num = (String) extra.get("count");
		Integer shopGoodsNum = Integer.valueOf(shop_goods_num).intValue();
		String order_id = (String) extra.get("order_id");
		String productId = (String) extra.get("productId");
		String order_desc = (String) extra.get("order_desc");
		int vipLevel = Integer.valueOf(vip_level).intValue();

		double d_money;
		BigDecimal bg = new BigDecimal(i_pay_money);
		// Rounds to two decimals half-up. Because i_pay_money is already whole, the value is
		// unchanged: 6 becomes 6.00 and then 6.0.
		d_money = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		GameRoleInfo gameRoleInfo = new GameRoleInfo();

		gameRoleInfo.setServerID(server_id);
		gameRoleInfo.setServerName(server_name);
		// Uses roleCtime from the last SDKUploadInfo call, both here and as the role creation
		// time.
		gameRoleInfo.setServerStartTime(roleCtime);
		gameRoleInfo.setGameRoleName(role_name);
		gameRoleInfo.setGameRoleID(role_id);
		gameRoleInfo.setGameRoleLevel(Integer.parseInt(role_level));
		gameRoleInfo.setCreateRoleTime(roleCtime);
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setcPOrderID(order_id);
		orderInfo.setProductID(productId);
		orderInfo.setProductName(product_name);
		orderInfo.setProductDesc(order_desc);
		orderInfo.setItemTypes("7477");
		orderInfo.setPrice(d_money);
		orderInfo.setExchangeRate(1);
		orderInfo.setProNameDisplayTypes(0);
		orderInfo.setAmount(d_money);
		orderInfo.setCurrencyCode("");
		// The game's order id also goes in as the extras parameter.
		orderInfo.setExtrasParams(order_id);
		orderInfo.setPayChannel(7477);
		// The result arrives through the PayNotifier registered in initSDK.
		YXSDK.getInstance().pay(ac, gameRoleInfo, orderInfo);
	}




	// 接入实名制
	/**
	 * 调用渠道sdk传入实名制回调
	 */
	@Override
	public void onGetChannelRealNameInfo(Activity activity) {
		super.onGetChannelRealNameInfo(activity);
	}

	/**
	 * 判断字符串是否为空
	 */
	public static boolean judgeStrNull(String is) {
		// Returns true for null or an empty string.
		if (is == null || is.equals("")) {
			return true;
		}
		return false;
	}

	//设置回调，需要在activity里面调用对应的方法

	/**
	 * 系统回调Expand on onCreate.
	 */
	@Override
	public void onCreate(Activity ac, Bundle savedInstanceState) {
		super.onCreate(ac, savedInstanceState);
		YXSDK.getInstance().onCreate(ac, savedInstanceState);
	}

	/**
	 * 系统回调Expand on onRequestPermissionsResult.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		YXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 系统回调Expand on onResume.
	 */
	@Override
	public void onResume(Activity ac) {
		super.onResume(ac);
		//初始化完毕才能继续init的操作
		if (isInited) {
			// After initialisation every resume is forwarded directly; before it, only the flag is
			// set.
			YXSDK.getInstance().onResume(ac);
		}
		else {
			isNeedOnresume = true;
		}
	}

	/**
	 * 系统回调Expand on onDestroy.
	 */
	@Override
	public void onDestroy(Activity ac) {
		super.onDestroy(ac);
		YXSDK.getInstance().onDestroy(ac);
	}

	/**
	 * 系统回调Expand on onPause.
	 */
	@Override
	public void onPause(Activity ac) {
		super.onPause(ac);
		YXSDK.getInstance().onPause(ac);
	}

	/**
	 * 系统回调Expand on onConfigurationChanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfigs) {
		// Only the base class handles configuration changes; YXSDK is not told.
		super.onConfigurationChanged(newConfigs);
	}


}
