/*
 * Builds the request parameters for each SDK server endpoint and hands them to HttpUtil.doGet, or
 * to AsynHttpHelper.get for the WeChat H5 pay log. Each call pairs an APIs constant with a Gson
 * TypeToken of BaseData wrapping the expected payload, so the response can be parsed into the
 * caller's HttpCall type. Parameters come from three shared sources: method arguments, values
 * persisted through SPUtil under keys such as TOKEN, UID, USER_NAME and PHONE, and the live
 * SDKConfig.getInternal() object with its activity, appId and gameServiceBean. Those stored values
 * and the SDKConfig state must be in place before a method that reads them is called. Several
 * reporting methods add a sign field computed over the entries collected so far, so the order of
 * map insertions decides what is signed.
 */
package com.lanrenia.welfaresdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.data.BaseData;
import com.lanrenia.welfaresdk.data.bean.ActTypeBean;
import com.lanrenia.welfaresdk.data.bean.AppInfo;
import com.lanrenia.welfaresdk.data.bean.AreaItem;
import com.lanrenia.welfaresdk.data.bean.BillBean;
import com.lanrenia.welfaresdk.data.bean.BulletinBean;
import com.lanrenia.welfaresdk.data.bean.CoinBean;
import com.lanrenia.welfaresdk.data.bean.ConsumeBean;
import com.lanrenia.welfaresdk.data.bean.CurrencySuccessBean;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.data.bean.HongbaoTaskBean;
import com.lanrenia.welfaresdk.data.bean.InviteCodeBean;
import com.lanrenia.welfaresdk.data.bean.KeFuBean;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.bean.MinTask;
import com.lanrenia.welfaresdk.data.bean.PayBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.data.bean.ReportCheckSetting;
import com.lanrenia.welfaresdk.data.bean.ReportJudgeBean;
import com.lanrenia.welfaresdk.data.bean.SwitchInfoBean;
import com.lanrenia.welfaresdk.data.bean.TicketBean;
import com.lanrenia.welfaresdk.data.bean.UserInfoBean;
import com.lanrenia.welfaresdk.data.bean.UserLevelBean;
import com.lanrenia.welfaresdk.data.bean.WelfareActInfoBean;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.net.cps.AsynHttpHelper;
import com.lanrenia.welfaresdk.net.cps.HttpCallback;
import com.lanrenia.welfaresdk.net.cps.ResultCallback;
import com.lanrenia.welfaresdk.net.cps.Util;
import com.lanrenia.welfaresdk.utils.DeviceUtil;
import com.lanrenia.welfaresdk.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口管理类
 */
public final class HttpController {

    /**
     * The single instance handed out by getInstance; it stays null until the first call, and it is
     * the only field, so the class holds no per-request state.
     */
    private static HttpController mHttpController;

    /**
     * Private, so instances come only from getInstance.
     */
    private HttpController() {
    }

    public static HttpController getInstance() {
        // Created on the first call; every later call returns the same object.
        if (mHttpController == null) {
            mHttpController = new HttpController();
        }
        return mHttpController;
    }

    /**
     * 手机号登录
     */
    public final void loginPhone(String loginType, String phone, String code, String pwd, HttpUtil.HttpCall<LoginBean> call) {
        // Every request carries phone, login_type and online_time, but only one secret. With
        // loginType "code" the body holds code; with any other value, e.g. "password", it holds
        // password and the code argument is ignored.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            if ("code".equals(loginType)) {
                jsonObject.put("code", code);
            } else {
                jsonObject.put("password", pwd);
            }
            jsonObject.put("login_type", loginType);
            // online_time is the long stored under ON_LINE_TIME, read with 0L as the default
            // argument, and sent as text, e.g. 0L becomes "0".
            jsonObject.put("online_time", String.valueOf(SPUtil.get(SDKConfig.getInternal().mActivity, "ON_LINE_TIME", 0L)));
        } catch (JSONException e) {
            e.printStackTrace();
            // The same catch pattern repeats in most methods below: a JSONException is reported to
            // a non-null call as code -1 with 参数错误 (parameter error). With literal keys, put
            // throws only for non-finite numbers, so string-only bodies rarely reach it.
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        // The anonymous TypeToken subclass keeps the generic type BaseData<LoginBean> available at
        // runtime, so the response can be parsed into the typed payload the callback expects.
        new HttpUtil<LoginBean>().doGet(false, APIs.LOGIN_PHONE, jsonObject, call, new TypeToken<BaseData<LoginBean>>() {
        }.getType());
    }

    /**
     * - 注册账号
     * <p>
     * 参数：
     * username/password
     * <p>
     * realname/idcard 不为空时才传入
     */
    public final void accountRegister(String username, String pwd, String realname, String idcard, HttpUtil.HttpCall<LoginBean> call) {
        // username and password are always sent. realname and idcard are added only when
        // non-empty, so a null or "" argument leaves that key out of the body instead of sending
        // an empty value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("password", pwd);
            if (!TextUtils.isEmpty(realname)) {
                jsonObject.put("realname", realname);
            }
            if (!TextUtils.isEmpty(idcard)) {
                jsonObject.put("idcard", idcard);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<LoginBean>().doGet(false, APIs.REGISTER_ACCOUNT, jsonObject, call, new TypeToken<BaseData<LoginBean>>() {
        }.getType());
    }

    /**
     * - 内部激活接口
     * <p>
     * 参数：
     * code
     */
    public final void internalActive(String code, HttpUtil.HttpCall<Object> call) {
        // Sends only the given code; the payload is parsed as a plain Object because no typed bean
        // is bound for this endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<Object>().doGet(false, APIs.INTERNAL_ACTIVE, jsonObject, call, new TypeToken<BaseData<Object>>() {
        }.getType());
    }

    /**
     * - 账号登录接口
     * <p>
     * username：账号
     * password：密码
     */
    public final void accountLogin(String userName, String pwd, HttpUtil.HttpCall<LoginBean> call) {
        // Same body as the password branch of loginPhone, but the account is identified by
        // username instead of phone, plus the stored online time.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", userName);
            jsonObject.put("password", pwd);
            jsonObject.put("online_time", String.valueOf(SPUtil.get(SDKConfig.getInternal().mActivity, "ON_LINE_TIME", 0L)));
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<LoginBean>().doGet(false, APIs.LOGIN_ACCOUNT, jsonObject, call, new TypeToken<BaseData<LoginBean>>() {
        }.getType());
    }

    /**
     * 自动登录
     */
    public final void autoLogin(String username, String pwd, HttpUtil.HttpCall<LoginBean> call) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The stored TOKEN goes under auth alongside the passed username and password, so the
            // server receives the saved session token and the credentials in one request.
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("username", username);
            jsonObject.put("password", pwd);
            jsonObject.put("online_time", String.valueOf(SPUtil.get(SDKConfig.getInternal().mActivity, "ON_LINE_TIME", 0L)));
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<LoginBean>().doGet(false, APIs.LOGIN_AUTO, jsonObject, call, new TypeToken<BaseData<LoginBean>>() {
        }.getType());
    }

    /**
     * SDK初始化配置接口
     */
    public final void sdkInit(HttpUtil.HttpCall<SwitchInfoBean> call) {
        // Sends stored auth and UID plus the fixed device value "default", the same literal
        // getAppInfo sends.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID"));
            jsonObject.put("device", "default");
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        // This is the only call in the class that passes true as the first doGet argument; every
        // other call using the boolean form passes false.
        new HttpUtil<SwitchInfoBean>().doGet(true, APIs.SDK_INIT, jsonObject, call, new TypeToken<BaseData<SwitchInfoBean>>() {
        }.getType());
    }

    /**
     * - 获取账号信息接口
     * <p>
     * 参数：
     * username/uid
     */
    public final void getUserInfo(String uid, String userName, HttpUtil.HttpCall<UserInfoBean> call) {
        // Both identifiers are put as given. Note the parameter order is uid first, then userName,
        // which is the reverse of the key order in the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", userName);
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<UserInfoBean>().doGet(false, APIs.USER_INFO, jsonObject, call, new TypeToken<BaseData<UserInfoBean>>() {
        }.getType());
    }


    /**
     * 发送手机验证码
     */

    public final void sendSMS(String area_code, String phone, String vfcode, String source, HttpUtil.HttpCall<PublicBean> call) {
        // area_code may be empty; the four-argument overload below always supplies "".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("source", source);
            jsonObject.put("vfcode", vfcode);
            jsonObject.put("area_code", area_code);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.SEND_SMS, jsonObject, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    public final void sendSMS(String phone, String vfcode, String source, HttpUtil.HttpCall<PublicBean> call) {
        // Delegates with area_code "", so sendSMS("p", "v", "s", cb) sends phone "p", vfcode "v",
        // source "s" and area_code "".
        sendSMS("", phone, vfcode, source, call);
    }

    /**
     * 绑定手机
     */
    public final void bindPhone(String phone, String code, HttpUtil.HttpCall<PublicBean> call) {
        // The account is identified by the stored TOKEN; phone and the SMS code come from the
        // caller.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("phone", phone);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.BIND_PHONE, jsonObject, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 修改密码
     */
    public final void changePwd(String pwd, String confPwd, HttpUtil.HttpCall<PublicBean> call) {
        // password and repassword are sent exactly as given. This method does not compare them
        // before sending.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("password", pwd);
            jsonObject.put("repassword", confPwd);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.CHANGE_PWD, jsonObject, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * - 更改、设置支付密码
     * <p>
     * 参数：
     * uid/username：用户uid/用户名
     * sec_pwd：支付密码
     */
    public final void changePayPwd(String secPwd, HttpUtil.HttpCall<PublicBean> call) {
        // The user is identified by the stored UID and USER_NAME, not by the TOKEN most account
        // calls here use; only sec_pwd comes from the caller.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID"));
            jsonObject.put("username", SPUtil.get(SDKConfig.getInternal().mActivity, "USER_NAME"));
            jsonObject.put("sec_pwd", secPwd);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.CHANGE_PAY_PWD, jsonObject, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 重置支付密码
     */
    public final void resetPayPwd(String secPwd, String code, HttpUtil.HttpCall<PublicBean> call) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The phone number is the stored PHONE value, not an argument, so it must have been
            // saved before this call. The caller supplies only the new sec_pwd and the SMS code.
            jsonObject.put("phone", SPUtil.get(SDKConfig.getInternal().mActivity, "PHONE"));
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("sec_pwd", secPwd);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.RESET_PAY_PWD, jsonObject, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 参与福利活动的接口
     */
    public final void joinWelfareAct(String serverId, String serverName, String roleName, String roleId, HttpUtil.HttpCall<String> call) {
        // Stored UID and USER_NAME identify the user; the four server and role strings come from
        // the caller. The payload is parsed as a String.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID"));
            jsonObject.put("username", SPUtil.get(SDKConfig.getInternal().mActivity, "USER_NAME"));
            jsonObject.put("server_id", serverId);
            jsonObject.put("server_name", serverName);
            jsonObject.put("role_name", roleName);
            jsonObject.put("role_id", roleId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<String>().doGet(false, APIs.JOIN_WELFARE_ACT, jsonObject, call, new TypeToken<BaseData<String>>() {
        }.getType());
    }

    /**
     * 游戏接口获取区服列表
     */
    public final void getGameServiceList(HttpUtil.HttpCall<List<GameServiceBean>> call) {
        // Only stored identifiers are sent, and the result is parsed as a list of GameServiceBean.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID"));
            jsonObject.put("username", SPUtil.get(SDKConfig.getInternal().mActivity, "USER_NAME"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<GameServiceBean>>().doGet(false, APIs.GET_GAME_SERVICE_LIST, jsonObject, call, new TypeToken<BaseData<List<GameServiceBean>>>() {
        }.getType());
    }

    /**
     * 获取角色列表
     */
    public final void getGameRoleList(String sid, HttpUtil.HttpCall<List<GameServiceBean>> call) {
        // Same identity fields plus sid. The role list reuses GameServiceBean as its element type.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID"));
            jsonObject.put("username", SPUtil.get(SDKConfig.getInternal().mActivity, "USER_NAME"));
            jsonObject.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<GameServiceBean>>().doGet(false, APIs.GET_GAME_ROLE_LIST, jsonObject, call, new TypeToken<BaseData<List<GameServiceBean>>>() {
        }.getType());
    }

    /**
     * 领取任务福利
     */
    public final void getWelfareTask(String taskId, HttpUtil.HttpCall<PublicBean> call) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID"));
            jsonObject.put("task_id", taskId);
            // appid, role_id and server_id come from the SPUtil keys 7477_appid, role_id and
            // server_id, not from SDKConfig. They therefore reflect whatever was last persisted
            // under those keys.
            jsonObject.put("appid", SPUtil.get(SDKConfig.getInternal().mActivity, "7477_appid"));
            jsonObject.put("role_id", SPUtil.get(SDKConfig.getInternal().mActivity, "role_id"));
            jsonObject.put("server_id", SPUtil.get(SDKConfig.getInternal().mActivity, "server_id"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.GET_TASK_WELFARE, jsonObject, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 绑定身份证（实名认证）
     */
    public final void bindIdCard(String idCard, String realName, String code, HttpUtil.HttpCall<PublicBean> call) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("idcard", idCard);
            jsonObject.put("realname", realName);
            // code is optional, following the same rule as accountRegister's optional fields: it
            // is sent only when non-empty.
            if (!TextUtils.isEmpty(code)) {
                jsonObject.put("code", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.BIND_ID_CARD, jsonObject, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * - 获取福利活动信息
     * <p>
     * 参数：
     * uid/appid/server_id/server_name/role_id/role_name
     */
    public final void getWelfareActInfo(HttpUtil.HttpCall<WelfareActInfoBean> call) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID"));
            // appid here is SDKConfig.appId rather than the stored 7477_appid. The server and role
            // fields below read SDKConfig.getInternal().gameServiceBean, which must be non-null; a
            // null bean throws NullPointerException, which the JSONException catch does not
            // handle.
            jsonObject.put("appid", SDKConfig.getInternal().appId);
            jsonObject.put("server_id", SDKConfig.getInternal().gameServiceBean.sid);
            jsonObject.put("server_name", SDKConfig.getInternal().gameServiceBean.server_name);
            jsonObject.put("role_id", SDKConfig.getInternal().gameServiceBean.role_id);
            jsonObject.put("role_name", SDKConfig.getInternal().gameServiceBean.role_name);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<WelfareActInfoBean>().doGet(false, APIs.WELFARE_INFO, jsonObject, call, new TypeToken<BaseData<WelfareActInfoBean>>() {
        }.getType());
    }

    /**
     * - 福利页面红包领取列表接口
     * <p>
     * 参数：
     * uid/task_type
     */
    public final void getWelfareTaskList(String type, HttpUtil.HttpCall<List<HongbaoTaskBean>> call) {
        // task_type is passed through unchanged; the result is a list of HongbaoTaskBean.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID"));
            jsonObject.put("task_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<HongbaoTaskBean>>().doGet(false, APIs.WELFARE_TASK_LIST, jsonObject, call, new TypeToken<BaseData<List<HongbaoTaskBean>>>() {
        }.getType());
    }

    /**
     * - 支付下单接口，获取订单号和交易信息。
     */
    public final void pay(OrderInfo orderInfo, GameRoleInfo gameRoleInfo, String payType, String payWayNum, String ticket, String sec_pwd, HttpUtil.HttpCall<PayBean> call) {
        // orderInfo and gameRoleInfo are both dereferenced while building, so neither may be null.
        // Amount, order id, product name and id, and extras come from orderInfo; server and role
        // come from gameRoleInfo; pay_type, pay_way_num, ticket_id and sec_pwd come from the
        // arguments; auth and appid come from storage.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("appid", SPUtil.get(SDKConfig.getInternal().mActivity, "7477_appid"));
            jsonObject.put("server_id", gameRoleInfo.getServerID());
            jsonObject.put("role_name", gameRoleInfo.getGameRoleName());
            jsonObject.put("role_id", gameRoleInfo.getGameRoleID());
            jsonObject.put("pay_money", orderInfo.getAmount());
            jsonObject.put("pay_type", payType);
            jsonObject.put("pay_way_num", payWayNum);
            jsonObject.put("out_orderid", orderInfo.getcPOrderID());
            jsonObject.put("goods_name", orderInfo.getProductName());
            jsonObject.put("param", orderInfo.getExtrasParams());
            // With Android's JSONObject, putting a null value removes the key, so a null sec_pwd
            // or ticket is left out of the body rather than sent as an empty value.
            jsonObject.put("sec_pwd", sec_pwd);
            jsonObject.put("ticket_id", ticket);
            jsonObject.put("product_id", orderInfo.getProductID());
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PayBean>().doGet(false, APIs.PAY, jsonObject, call, new TypeToken<BaseData<PayBean>>() {
        }.getType());
    }

    /**
     * - 获取充值记录
     */
    public final void getConsumeList(HttpUtil.HttpCall<List<BillBean>> call) {
        // Only the stored UID is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<BillBean>>().doGet(false, APIs.CHANGE_CONSUMPTION_LIST, jsonObject, call, new TypeToken<BaseData<List<BillBean>>>() {
        }.getType());
    }

    /**
     * 游戏币消费记录
     */
    public final void gameCoinConsumeList(String type, HttpUtil.HttpCall<List<ConsumeBean>> call) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("type", type);
            // Paging is fixed at page "1" with pageSize "100"; this method never asks for a later
            // page.
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", "100");
            // The request is issued inside the try. Unlike most methods here, a JSONException
            // therefore skips the request, and only onError(-1) reaches the caller.
            new HttpUtil<List<ConsumeBean>>().doGet(false, APIs.CURRENCY_CONSUMPTION_LIST, jsonObject, call, new TypeToken<BaseData<List<ConsumeBean>>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
    }

    /**
     * 游戏币支付
     *
     * @param orderInfo
     * @param gameRoleInfo
     * @param sec_pwd
     * @param call
     */
    public final void payWithCurrency(OrderInfo orderInfo, GameRoleInfo gameRoleInfo,
                                      String sec_pwd, HttpUtil.HttpCall<CurrencySuccessBean> call) {
        // Compared with pay, this body carries no role, appid or product id, and ticket_id is
        // always the empty string. As in gameCoinConsumeList, the request sits inside the try, so
        // a build failure sends nothing.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("server_id", gameRoleInfo.getServerID());
            jsonObject.put("pay_money", orderInfo.getAmount());
            jsonObject.put("goods_name", orderInfo.getProductName());
            jsonObject.put("out_orderid", orderInfo.getcPOrderID());
            jsonObject.put("param", orderInfo.getExtrasParams());
            jsonObject.put("ticket_id", "");
            jsonObject.put("sec_pwd", sec_pwd);
            new HttpUtil<CurrencySuccessBean>().doGet(false, APIs.PAY_CURRENCY, jsonObject, call, new TypeToken<BaseData<CurrencySuccessBean>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }

    }

    /**
     * - 获取游戏币数量列表接口
     */
    public final void gameCoinList(HttpUtil.HttpCall<List<CoinBean>> call) {
        // No parameters are sent; an empty JSON object is passed to doGet.
        JSONObject jsonObject = new JSONObject();
        new HttpUtil<List<CoinBean>>().doGet(false, APIs.HAND_COIN_LIST, jsonObject, call, new TypeToken<BaseData<List<CoinBean>>>() {
        }.getType());
    }

    /**
     * 充值游戏币
     */
    public final void rechargeLoose(float money, int handCoin, HttpUtil.HttpCall<PublicBean> call) {
        // money is a float widened to double by JSONObject.put. A NaN or infinite value makes put
        // throw JSONException, which reaches call as onError(-1).
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("money", money);
            jsonObject.put("handCoin", handCoin);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.RECHARGE_HAND_COIN_LOOSE, jsonObject, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 校验支付密码
     */
    public final void checkPayCode(String secPwd, HttpUtil.HttpCall<PublicBean> call) {
        // Sends sec_pwd for the user named by the stored UID and USER_NAME.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID"));
            jsonObject.put("sec_pwd", secPwd);
            jsonObject.put("username", SPUtil.get(SDKConfig.getInternal().mActivity, "USER_NAME"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.CHECK_PAY_CODE, jsonObject, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 提现
     */
    public final void getWithDraw(int money, HttpUtil.HttpCall<BaseData> call) {
        // welfare is sent as the string "true", not a boolean. role_id and server_id are read from
        // gameServiceBean, which must be set. The TypeToken is the raw BaseData type, so the
        // payload is not bound to a specific bean.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("money", money);
            jsonObject.put("welfare", "true");
            jsonObject.put("role_id", SDKConfig.getInternal().gameServiceBean.role_id);
            jsonObject.put("server_id", SDKConfig.getInternal().gameServiceBean.sid);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<BaseData>().doGet(false, APIs.GET_WITHDRAW, jsonObject, call, new TypeToken<BaseData>() {
        }.getType());
    }

    /**
     * 红包任务提现
     */
    public final void getHBWithDraw(String taskId, HttpUtil.HttpCallWithMessage<BaseData> call) {
        // The body has the same shape as getWithDraw, with task_id in place of money and the role
        // fields. The callback type is HttpCallWithMessage, and the result is parsed as raw
        // BaseData.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("task_id", taskId);
            jsonObject.put("welfare", "true");
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<BaseData>().doGet(false, APIs.AWARD_HB_TX, jsonObject, call, new TypeToken<BaseData>() {
        }.getType());
    }

    /**
     * 获取代金券列表
     */
    public final void getTicket(HttpUtil.HttpCall<List<TicketBean>> call) {
        // Sends both the stored token and the stored UID.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<TicketBean>>().doGet(false, APIs.GET_TICKET, jsonObject, call, new TypeToken<BaseData<List<TicketBean>>>() {
        }.getType());
    }

    /**
     * 获取应用信息
     */
    public final void getAppInfo(HttpUtil.HttpCall<AppInfo> call) {
        // Sends the stored token and the same fixed device value "default" as sdkInit.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("device", "default");
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<AppInfo>().doGet(false, APIs.APP_INFO, jsonObject, call, new TypeToken<BaseData<AppInfo>>() {
        }.getType());
    }

    /**
     * 获取最小红包任务
     */
    public final void getMinRedpacket(HttpUtil.HttpCall<MinTask> call) {
        // Only the stored token is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<MinTask>().doGet(false, APIs.WELFARE_MIN_TASK, jsonObject, call, new TypeToken<BaseData<MinTask>>() {
        }.getType());
    }

    /**
     * 获取客服列表
     */
    public final void getKeFuList(HttpUtil.HttpCall<KeFuBean> call) {
        // No parameters are sent.
        JSONObject jsonObject = new JSONObject();
        new HttpUtil<KeFuBean>().doGet(false, APIs.KE_FU_LIST, jsonObject, call, new TypeToken<BaseData<KeFuBean>>() {
        }.getType());
    }

    /**
     * 设置密码
     */
    public final void setPwd(String pwd, String confPwd, HttpUtil.HttpCall<PublicBean> call) {
        // Same fields as changePwd, plus the stored UID.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
            jsonObject.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID"));
            jsonObject.put("password", pwd);
            jsonObject.put("repassword", confPwd);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.SET_PWD, jsonObject, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 找回密码
     */
    public final void findPwd(String pwd, String code, HttpUtil.HttpCall<PublicBean> call) {
        // Uses the stored PHONE with the new password and the SMS code; no token is sent, so the
        // phone number and code identify the account.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", SPUtil.get(SDKConfig.getInternal().mActivity, "PHONE"));
            jsonObject.put("password", pwd);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.FIND_PWD, jsonObject, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 获取活动类型列表
     */
    public final void getActTypes(HttpUtil.HttpCall<List<ActTypeBean>> call) {
        // No parameters are sent; the result is a list of ActTypeBean.
        JSONObject jsonObject = new JSONObject();
        new HttpUtil<List<ActTypeBean>>().doGet(false, APIs.ACT_TYPE_LIST, jsonObject, call, new TypeToken<BaseData<List<ActTypeBean>>>() {
        }.getType());
    }

    /**
     * 获取游戏币
     */
    public final void getGameCoin(HttpUtil.HttpCall<PublicBean> call) {
        // Only the stored token is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.GET_HAND_COIN, jsonObject, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 首页公告
     */
    public final void homeNotice(HttpUtil.HttpCall<List<BulletinBean>> call) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Carries only the stored 7477_appid and no user token, unlike userNotice below.
            jsonObject.put("appid", SPUtil.get(SDKConfig.getInternal().mActivity, "7477_appid"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<BulletinBean>>().doGet(false, APIs.HOME_NOTICE, jsonObject, call, new TypeToken<BaseData<List<BulletinBean>>>() {
        }.getType());
    }

    /**
     * 登录用户公告
     */
    public final void userNotice(HttpUtil.HttpCall<List<BulletinBean>> call) {
        // Sends only the stored token; the result uses the same BulletinBean list type as
        // homeNotice.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (call != null) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<BulletinBean>>().doGet(false, APIs.LOGIN_USER_NOTICE, jsonObject, call, new TypeToken<BaseData<List<BulletinBean>>>() {
        }.getType());
    }

    /**
     * 微信H5支付日志上报
     *
     * @param context      Context
     * @param uid          uid
     * @param username     Username
     * @param orderId      订单号
     * @param payMoney     支付金额
     * @param httpCallback 异步回调
     */
    public void wxH5Paylog(Context context, String uid, String username, String orderId, String payMoney,
                           final HttpCallback<String> httpCallback) {
        // Parameters go into a raw Map for AsynHttpHelper instead of a JSONObject for HttpUtil.
        // The result is delivered through HttpCallback rather than HttpCall.
        final Map map = new HashMap<>();
        map.put("gid", SDKConfig.getInternal().appId);
        map.put("channel", AnalysisHelper.getInstance().getChannelID(context));
        map.put("uid", uid);
        map.put("username", username);
        map.put("orderid", orderId);
        map.put("paymoney", payMoney);
        map.put("device", DeviceUtil.getAndroidUniqueID(context));
        // time is in milliseconds here, while reportCheck and checkSetting send seconds. For
        // example, 1234567 ms is sent here as "1234567", but those methods would send "1234".
        map.put("time", "" + System.currentTimeMillis());
        // The sign covers every entry put above it, keyed with the value stored under 7477_tgkey.
        map.put("sign", Util.getSign(map, SPUtil.get(SDKConfig.getInternal().mActivity, "7477_tgkey")));

        // oaid is added after the sign is computed, so it is not part of the signed input. Moving
        // this line above the sign would change the signature.
        map.put("oaid", SPUtil.get(SDKConfig.getInternal().mActivity, "DEVICE_OAID"));

        AsynHttpHelper.get(APIs.WX_H5_PAY_LOG, map, new ResultCallback() {
            @Override
            public void onResponse(String tag, Object response) {
                Logger.i("wxH5Paylog tag " + tag + " response " + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // optInt returns 0 when code is missing or not a number, which lands in the
                    // failure branch as "0".
                    int returnCode = jsonObject.optInt("code");
                    // Codes 1 and -2 are both reported as onSuccess("success"). Any other code,
                    // e.g. 3, is passed to onFailure as its text, "3".
                    if (returnCode == 1) {
                        httpCallback.onSuccess("success");
                    } else if (returnCode == -2) {
                        httpCallback.onSuccess("success");
                    } else {
                        httpCallback.onFailure("" + returnCode);
                    }
                } catch (Exception e) {
                    // A body that does not parse as JSON ends here and is reported as onFailure
                    // with an empty string.
                    e.printStackTrace();
                    httpCallback.onFailure("");
                }
            }

            @Override
            public void onFailure(String tag, Throwable t) {
                Logger.i("wxH5Paylog tag " + tag + " t " + t.getMessage());
                // Transport failures forward only the throwable's message to the caller.
                httpCallback.onFailure(t.getMessage());
            }
        });

    }

    /**
     * - 微信登录接口
     */
    public void wxLogin(String wxPart, HttpUtil.HttpCall<LoginBean> call) {
        // HttpRequestBody builds a HashMap holding only wx_code, which goes to the map form of
        // doGet.
        HashMap<String, Object> map = new HttpRequestBody().put("wx_code", wxPart).build();
        new HttpUtil<LoginBean>().doGet(false, APIs.WECHAT_LOGIN, map, call, new TypeToken<BaseData<LoginBean>>() {
        }.getType());
    }

    /**
     * - 手机区号列表接口
     */
    public void areaCodeList(HttpUtil.HttpCall<List<AreaItem>> call) {
        // No parameters are sent; a fresh empty JSONObject is passed directly.
        new HttpUtil<List<AreaItem>>().doGet(false, APIs.AREA_CODE, new JSONObject(), call, new TypeToken<BaseData<List<AreaItem>>>() {
        }.getType());
    }

    /**
     * - 获取邀请码
     * <p>
     * invite_code：邀请码
     * invite_imag：邀请码二维码图片
     */
    public void getInviteCode(HttpUtil.HttpCall<InviteCodeBean> call) {
        // Uses the doGet overload without the boolean argument. The map is built by
        // HttpRequestBody and holds only the stored token.
        new HttpUtil<InviteCodeBean>()
                .doGet(APIs.INVITE_CODE,
                        new HttpRequestBody()
                                .put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"))
                                .build(), call, new TypeToken<BaseData<InviteCodeBean>>() {
                }.getType());
    }

    /**
     * - 被邀请人填写邀请码的接口
     * <p>
     * 参数：
     * <p>
     * invite_code: 邀请码
     */
    public void invite(String inviteCode, HttpUtil.HttpCall<String> call) {
        // Sends the stored token and the caller's invite_code; the payload is parsed as a String.
        new HttpUtil<String>()
                .doGet(APIs.INVITE,
                        new HttpRequestBody()
                                .put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"))
                                .put("invite_code", inviteCode)
                                .build(), call, new TypeToken<BaseData<String>>() {
                }.getType());
    }

    /**
     * - 邀请领取记录列表接口
     */
    public void inviteList(HttpUtil.HttpCall<List<HongbaoTaskBean>> call) {
        // Sends only the stored token and reuses HongbaoTaskBean as the list element type.
        new HttpUtil<List<HongbaoTaskBean>>()
                .doGet(APIs.INVITE_LIST,
                        new HttpRequestBody()
                                .put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"))
                                .build(), call, new TypeToken<BaseData<List<HongbaoTaskBean>>>() {
                }.getType());
    }

    /**
     * - 绑定微信
     */
    public void weChatBind(String wxCode, HttpUtil.HttpCall<String> call) {
        // Unlike wxLogin, this sends the WeChat code together with the stored token, so the code
        // is tied to the current session.
        new HttpUtil<String>()
                .doGet(APIs.WECHAT_BIND,
                        new HttpRequestBody()
                                .put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"))
                                .put("wx_code", wxCode)
                                .build(), call, new TypeToken<BaseData<String>>() {
                }.getType());
    }

    /**
     * - 获取白名单
     */
    public void whiteList(HttpUtil.HttpCall<PublicBean> call) {
        // No parameters are sent.
        new HttpUtil<PublicBean>().doGet(false, APIs.WHITE_LIST, new JSONObject(), call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * - 设备ban设置
     */
    public void deviceBanned(Context context, HttpUtil.HttpCall<PublicBean> call) {
        // Identifies the device rather than a user: imei comes from DeviceUtil.getDeviceId and
        // androidid from DeviceUtil.getAndroidId, both read through the passed context rather than
        // SDKConfig's activity.
        new HttpUtil<PublicBean>()
                .doGet(APIs.DEVICE_BANNED,
                        new HttpRequestBody()
                                .put("imei", DeviceUtil.getDeviceId(context))
                                .put("androidid", DeviceUtil.getAndroidId(context))
                                .build(), call, new TypeToken<BaseData<PublicBean>>() {
                }.getType());
    }


    /**
     * - 获取账号状态接口
     */
    public void getAccountState(HttpUtil.HttpCall<PublicBean> call) {
        // Sends only the stored token.
        new HttpUtil<PublicBean>()
                .doGet(APIs.CHECK_ACCOUNT_STATE,
                        new HttpRequestBody()
                                .put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"))
                                .build(), call, new TypeToken<BaseData<PublicBean>>() {
                }.getType());
    }

    /**
     * - 获取用户等级接口
     * <p>
     * 参数：
     * gid:游戏id
     * sid:区服id（游戏角色信息中获取）
     * role：角色id（游戏角色信息中获取）
     * auth:登录的auth
     */
    public void getRedPacketLevel(GameRoleInfo roleInfo, HttpUtil.HttpCall<UserLevelBean> call) {
        JSONObject jsonObject = new JSONObject();
        try {
            // roleInfo is dereferenced here, so it must be non-null. gid is SDKConfig.appId, and
            // sid and role come from the passed role info.
            jsonObject.put("gid", SDKConfig.getInternal().appId);
            jsonObject.put("sid", roleInfo.getServerID());
            jsonObject.put("role", roleInfo.getGameRoleID());
            jsonObject.put("auth", SPUtil.get(SDKConfig.getInternal().mActivity, "TOKEN"));
        } catch (JSONException e) {
            // Here a JSONException is only printed. call gets no onError, and the request below is
            // still sent with whatever fields were put before the failure.
            e.printStackTrace();
        }
        new HttpUtil<UserLevelBean>().doGet(false, APIs.USER_LEVEL, jsonObject,
                call, new TypeToken<BaseData<UserLevelBean>>() {
                }.getType());
    }


    /**
     * - 将角色等级信息上报服务器
     * <p>
     * app_id：游戏id
     * sid：   区服id
     * role：  角色id
     * uid：   用户id
     * ts：    时间戳
     * cur_level  当前角色等级
     * s_name：   区服名称
     * role_name：角色名
     * create_time：  游戏角色创建时间（时间戳）
     * level_time：   上报时间（时间戳）
     * sign：   app_id、uid、ts 的签名
     * vip_level    角色vip等级
     */
    public void reportUserRoleInfo(GameRoleInfo gameRoleInfo, HttpUtil.HttpCall<String> call) {
        // Every value is a string, with numbers converted through "" + value.
        Map<String, String> map = new HashMap<>();
        // app_id, uid and ts are collected because the sign at the end is computed from exactly
        // these three values through the private getSign, not from the whole map.
        map.put("app_id", SDKConfig.getInternal().appId);
        map.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID"));
        // ts and level_time are seconds from two separate clock reads, so they can differ by one
        // if the reads fall on either side of a second boundary.
        map.put("ts", "" + System.currentTimeMillis() / 1000);
        map.put("cur_level", "" + gameRoleInfo.getGameRoleLevel());
        map.put("report_level", gameRoleInfo.getReportLevel());
        // The server start time must be a decimal string of milliseconds and is sent as whole
        // seconds, e.g. "1234567" becomes "1234". A null or non-numeric value throws
        // NumberFormatException out of this method before any request is made.
        map.put("start_time", "" + Long.parseLong(gameRoleInfo.getServerStartTime()) / 1000); // 开服时间
        map.put("sid", gameRoleInfo.getServerID());
        map.put("role", gameRoleInfo.getGameRoleID());
        map.put("s_name", gameRoleInfo.getServerName());
        map.put("role_name", gameRoleInfo.getGameRoleName());
        // Role creation time gets the same millisecond-to-second conversion, with the same
        // NumberFormatException on a null or non-numeric value.
        map.put("create_time", "" + Long.parseLong(gameRoleInfo.getCreateRoleTime()) / 1000);
        map.put("level_time", "" + System.currentTimeMillis() / 1000);
        map.put("vip_level", "" + gameRoleInfo.getVipLevel());
        // check_type is always the string "false" in this method.
        map.put("check_type", "false");
        // All entries are sent, but only app_id, uid and ts feed the signature, keyed with the
        // stored 7477_appkey.
        map.put("sign", getSign(map.get("app_id"), map.get("uid"), map.get("ts")));

        new HttpUtil<String>().doGet(false, APIs.REPORT_ROLE_INFO,
                map, call, new TypeToken<BaseData<String>>() {
                }.getType());
    }

    /**
     * - 上报事件数据
     * <p>
     * gid：游戏id
     * uid：用户id
     * channel：渠道id
     * event：事件类型
     * time：当前时间
     * sign：签名
     * pay_money：支付额度
     */
    public void reportCheck(String event, String money, HttpUtil.HttpCall<ReportJudgeBean> call) {
        Map<String, String> map = new HashMap<>();
        // The sign below covers gid, uid, channel, event and time, keyed with the stored
        // 7477_tgkey, which is read with "" as its default.
        map.put("gid", SDKConfig.getInternal().appId);
        // The default "" keeps uid a String when no UID has been stored, so the signature input is
        // never null from this lookup.
        map.put("uid", SPUtil.get(SDKConfig.getInternal().mActivity, "UID", ""));
        map.put("channel", AnalysisHelper.getInstance().getChannelID(SDKConfig.getInternal().mActivity));
        map.put("event", event);
        // time is whole seconds, e.g. 1234567 ms gives "1234".
        map.put("time", "" + System.currentTimeMillis() / 1000);
        map.put("sign", Util.getSign(map, SPUtil.get(SDKConfig.getInternal().mActivity, "7477_tgkey", "")));
        // pay_money is put after the sign is computed, so the amount is not part of the signed
        // input.
        map.put("pay_money", money);
        new HttpUtil<ReportJudgeBean>().doGet(false, APIs.REPORT_CHECK, map, call,
                new TypeToken<BaseData<ReportJudgeBean>>() {
                }.getType());
    }

    /**
     * - 检查账号
     * <p>
     * 参数：
     * username： 用户名
     */
    public void checkUserAccount(String username, HttpUtil.HttpCall<BaseData> call) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request is issued inside the try, so a JSONException skips it and is only
            // printed. The callback is never invoked in that case. The result is parsed as raw
            // BaseData.
            jsonObject.put("username", username);
            new HttpUtil<BaseData>().doGet(false, APIs.USER_ACCOUNT_CHECK, jsonObject,
                    call, new TypeToken<BaseData>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * - 订单支付状态查询
     */
    public void queryOrder(String orderId, HttpUtil.HttpCall<BaseData> call) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same structure as checkUserAccount: the request is inside the try, and a build
            // failure is only printed without notifying call.
            jsonObject.put("order_id", orderId);
            new HttpUtil<BaseData>().doGet(false, APIs.QUERY_ORDER_STATUS, jsonObject,
                    call, new TypeToken<BaseData>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * - 获取上报配置
     */
    public void checkSetting(HttpUtil.HttpCall<ReportCheckSetting> call) {
        // Signed over gid, channel and time in seconds, using the stored 7477_tgkey with "" as
        // default. No user fields are sent.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("gid", SDKConfig.getInternal().appId);
        mapParams.put("channel", AnalysisHelper.getInstance().getChannelID(SDKConfig.getInternal().mActivity));
        mapParams.put("time", "" + System.currentTimeMillis() / 1000);
        mapParams.put("sign", Util.getSign(mapParams, SPUtil.get(SDKConfig.getInternal().mActivity, "7477_tgkey", "")));
        new HttpUtil<ReportCheckSetting>().doGet(false, APIs.REPORT_SETTING, mapParams,
                call, new TypeToken<BaseData<ReportCheckSetting>>() {
                }.getType());
    }

    /**
     * 角色信息上报的签名算法
     *
     * @param app_id 游戏id
     * @param uid    用户id
     * @param ts     时间戳
     * @return 签名
     */
    private String getSign(String app_id, String uid, String ts) {
        // Builds a fresh map with exactly app_id, uid and ts and signs it with the stored
        // 7477_appkey. That is a different stored key from the 7477_tgkey used by the other signed
        // requests, and it is read here without a default argument.
        Map<String, String> map = new HashMap<>();
        map.put("app_id", app_id);
        map.put("uid", uid);
        map.put("ts", ts);
        return Util.getSign(map, SPUtil.get(SDKConfig.getInternal().mActivity, "7477_appkey"));
    }
}
