/*
 * Fans analytics events out to per-channel report observers held in one AnalysisSubject. A lazily
 * created singleton always subscribes the YXKJ observer, then subscribes the GDT observer in
 * onApplicationCreate and the TT, KS and QiLin observers in onLauncherCreate, each only when
 * ThirdSupportUtil enables that channel, so those hooks must run before events can reach those
 * channels. Activity and fragment lifecycle calls are forwarded on the caller's thread, while
 * account, payment, role, logout and exit events are queued on the CPS thread pool. A payment may
 * first ask the server which channels to skip.
 */
package com.lanrenia.welfaresdk.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.data.bean.ReportJudgeBean;
import com.lanrenia.welfaresdk.helper.analysis.AnalysisSubject;
import com.lanrenia.welfaresdk.helper.analysis.GDTAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.IAnalysisSubject;
import com.lanrenia.welfaresdk.helper.analysis.IBaseAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.KSAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.QiLinAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.TTAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.YXKJAnalysisObserver;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.net.thread.ThreadPoolProxyFactory;
import com.lanrenia.welfaresdk.utils.ChannelUtil;
import com.lanrenia.welfaresdk.utils.Logger;

/**
 * 该类统一管理多个监听器，只负责触发监听器的相关操作
 */
public class AnalysisHelper {

    /**
     * Final and assigned once in the constructor with an AnalysisSubject, which
     * reportPayDataWithoutChannel depends on when it casts this field to read the observer list.
     */
    private final IAnalysisSubject analysisSubject;
    /**
     * Optional channel observers, each null until its create hook finds the channel enabled;
     * keeping them means a repeated hook passes the same instance to subscribeAnalysis instead of
     * a new one.
     */
    private TTAnalysisObserver ttAnalysisObserver;
    private KSAnalysisObserver ksAnalysisObserver;
    private GDTAnalysisObserver gdtAnalysisObserver;
    private QiLinAnalysisObserver qiLinAnalysisObserver;


    public static final String EVENT_EXIT = "exit"; // 退出应用，游戏结束
    public static final String EVENT_LOGIN = "account_login"; // 登录
    public static final String EVENT_LOGIN_PHONE = "phone_login"; // 手机号登录
    public static final String EVENT_LOGOUT = "logout"; // 退出登录
    public static final String EVENT_REGISTER = "account_register"; // 注册
    public static final String EVENT_GAMEROLE = "game_role_info"; // 上传或更新游戏账号信息时

    /**
     * volatile so a thread that sees a non-null value in the unlocked check also sees the fully
     * constructed helper.
     */
    private static volatile AnalysisHelper INSTANCE;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating one.
     */
    public static AnalysisHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AnalysisHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AnalysisHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Runs once, so the YXKJ observer is subscribed exactly once and before any channel observer
     * added by the create hooks.
     */
    private AnalysisHelper() {
        this.analysisSubject = new AnalysisSubject();
        // 默认订阅 YXKJ 上报
        analysisSubject.subscribeAnalysis(new YXKJAnalysisObserver());
    }

    /**
     * Application中初始化 逻辑处理
     *
     * @param application
     * @param appInitParams
     */
    public void onApplicationCreate(Application application, AppInitParams appInitParams) {
        // GDT 渠道上报
        if (ThirdSupportUtil.ifGDTReport(application)) {
            if (gdtAnalysisObserver == null) {
                gdtAnalysisObserver = new GDTAnalysisObserver();
            }
            // Subscribed before the onApplicationCreate dispatch below, so the GDT observer
            // receives this create event along with YXKJ.
            analysisSubject.subscribeAnalysis(gdtAnalysisObserver);
        } else {
            // The composed channel id is computed only for this message, and getChannelID logs it
            // once more on its own.
            Logger.i("不初始化广点通，当前渠道-->" + getChannelID(application));
        }
        // 通知各监听器初始化
        analysisSubject.onApplicationCreate(application, appInitParams);
    }

    /**
     * 启动页onCreate时 初始化数据
     *
     * @param context
     */
    public void onLauncherCreate(Context context) {
        // TT 渠道上报
        if (ThirdSupportUtil.ifTTReport()) {
            if (ttAnalysisObserver == null) {
                ttAnalysisObserver = new TTAnalysisObserver();
            }
            // TT, KS and QiLin are gated independently, so any subset of the three may end up
            // subscribed; their checks take no context, unlike the GDT one.
            analysisSubject.subscribeAnalysis(ttAnalysisObserver);
        } else {
            Logger.i("不初始化头条，当前渠道-->" + getChannelID(context));
        }

        // KS 渠道上报
        if (ThirdSupportUtil.ifKSReport()) {
            if (ksAnalysisObserver == null) {
                ksAnalysisObserver = new KSAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(ksAnalysisObserver);
        } else {
            Logger.i("不初始化快手，当前渠道-->" + getChannelID(context));
        }

        // 爱奇艺上报
        if(ThirdSupportUtil.ifQLReport()) {
            if(qiLinAnalysisObserver == null) {
                qiLinAnalysisObserver = new QiLinAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(qiLinAnalysisObserver);
        } else {
            Logger.i("不初始化爱奇艺，当前渠道-->" + getChannelID(context));
        }

        // Dispatched after all subscriptions, so observers added above already receive this launch
        // event; a channel skipped here is not subscribed by any later method in this class.
        analysisSubject.onLauncherCreate(context);
    }



    /**
     * 获取渠道号
     *
     * @param context
     * @return
     */
    public String getChannelID(Context context) {
        // Starts from the base channel and appends "_" plus each third-party channel, in the fixed
        // order GDT, TT, KS, when that channel's check passes and its reader returns a non-empty
        // value. Example: base "100", GDT reader "a", TT reader empty, KS reader "c" gives
        // "100_a_c".
        String id = ChannelUtil.getChannel(context);
        if (ThirdSupportUtil.ifGDTReport(context)) {
            // Each reader is called twice, once for the empty test and once for the value
            // appended.
            if (!TextUtils.isEmpty(ChannelReaderUtil.getChannel(context))) {
                id = id + "_" + ChannelReaderUtil.getChannel(context);
            }
        }
        // TT is gated here by isTTChannelReport(context), not by the ifTTReport check that decides
        // whether its observer is subscribed.
        if (ThirdSupportUtil.isTTChannelReport(context)) {
            if (!TextUtils.isEmpty(HumeSDK.getChannel(context))) {
                id = id + "_" + HumeSDK.getChannel(context);
            }
        }
        if (ThirdSupportUtil.ifKSReport()) {
            if (!TextUtils.isEmpty(TurboHelper.getChannel(context))) {
                id = id + "_" + TurboHelper.getChannel(context);
            }
        }
        Logger.i("ChannelID:" + id);
        return id;
    }


    /**
     * activity onCreate
     *
     * @param context
     */
    public void onCreate(Context context) {
        // Lifecycle hooks from here through onRequestPermissionsResult call the subject directly
        // on the caller's thread, so observers run inside the activity or fragment callback.
        analysisSubject.onCreate(context);
    }


    /**
     * activity onResume
     *
     * @param context
     */
    public void onResume(Context context) {
        analysisSubject.onResume(context);
    }


    /**
     * activity onPause
     *
     * @param context
     */
    public void onPause(Context context) {
        analysisSubject.onPause(context);
    }


    /**
     * fragment onResume
     *
     * @param context
     */
    public void onFragmentResume(Context context, String tag) {
        analysisSubject.onFragmentResume(context, tag);
    }


    /**
     * fragment onPause
     *
     * @param context
     */
    public void onFragmentPause(Context context, String tag) {
        analysisSubject.onFragmentPause(context, tag);
    }


    /**
     * activity onDestroy
     *
     * @param context
     */
    public void onDestroy(Context context) {
        analysisSubject.onDestroy(context);
    }


    /**
     * 启动页或应用内发生调起事件，需调用此接口
     *
     * @param context
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        analysisSubject.onActivityResult(context, requestCode, resultCode, data);
    }


    /**
     * onRequestPermissionsResult
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        analysisSubject.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 用于统计账号登录成功量
     *
     * @param context
     * @param uid
     * @param uname
     */
    public void onAccountLogin(final Context context, final String uid, final String uname) {
        Logger.i("onAccountLogin-->uid--" + uid);
        Logger.i("onAccountLogin-->uname--" + uname);
        // Logging happens on the caller's thread before queuing; the report itself runs on the CPS
        // pool, so this method returns without waiting for observers. The parameters are final so
        // the anonymous Runnable can capture them.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onAccountLogin(context, uid, uname);
            }
        });
    }

    /**
     * 用于统计手机号登录记录
     *
     * @param context
     * @param uid
     * @param uname
     */
    public void onLoginByPhone(final Context context, final String uid, final String uname) {
        Logger.i("onLoginByPhone-->uid--" + uid);
        Logger.i("onLoginByPhone-->uname--" + uname);
        // Same pattern as onAccountLogin, queuing a dispatch to the subject's phone-login hook.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onLoginByPhone(context, uid, uname);
            }
        });
    }

    /**
     * 用于统计注册成功
     *
     * @param context
     */
    public void onRegister(final Context context, final String uid, final String uname) {
        Logger.i("onRegister-->uid--" + uid);
        Logger.i("onRegister-->uname--" + uname);
        // Queued on the same CPS pool as the login reports.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onRegister(context, uid, uname);
            }
        });
    }

    /**
     * 充值成功上报
     *
     * @param context
     * @param uid
     * @param uname
     * @param orderInfo
     * @param gameRoleInfo
     */
    public void onPaymentSuccess(final Context context, final String uid, final String uname, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo, final boolean onlyThird) {
        // 需要校验时先向服务端查询各渠道是否上报
        if (CacheHelper.getHelper().getAppInfo().ifPayCheck()) {
            // Only when the cached app info asks for a pay check: the order amount is sent as a
            // string under the event name "pay", and the reply decides any filtering; reporting
            // still runs on the CPS pool in whichever path follows.
            HttpController.getInstance().reportCheck("pay", orderInfo.getAmount() + "", new HttpUtil.HttpCall<ReportJudgeBean>() {
                @Override
                public void onSuccess(int code, ReportJudgeBean reportJudgeBean) {
                    if (reportJudgeBean == null) { // 无校验结果时正常上报
                        reportPayData(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
                    } else { // 按校验结果过滤渠道上报
                        reportPayDataWithoutChannel(context, uid, uname, orderInfo, gameRoleInfo, onlyThird, reportJudgeBean);
                    }
                }
                @Override
                public void onError(int code, String msg) {
                    // A failed check falls back to reporting to all subscribed observers, so a
                    // server error never suppresses a payment report.
                    reportPayData(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
                }
            });
        } else {
            // Without a pay check, reporting goes straight to all subscribed observers.
            reportPayData(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
        }
    }

    /**
     * Called only with a non-null ReportJudgeBean from the pay-check success path.
     */
    private void reportPayDataWithoutChannel(final Context context, final String uid, final String uname, final OrderInfo orderInfo,
                                             final GameRoleInfo gameRoleInfo, final boolean onlyThird,final ReportJudgeBean ifReportBean) {
        Logger.i("onPaymentSuccess-->uid--" + uid);
        Logger.i("onPaymentSuccess-->uname--" + uname);
        Logger.i("onPaymentSuccess-->orderInfo--" + orderInfo.toString());
        Logger.i("onPaymentSuccess-->gameRoleInfo--" + gameRoleInfo.toString());
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // When none of the four channels is blocked, the ordinary subject dispatch is used
                // and the per-observer loop is skipped.
                if(ifReportBean.ifTTReport() && ifReportBean.ifGDTReport() && ifReportBean.ifKSReport() && ifReportBean.ifQLReport()) {
                    analysisSubject.onPaymentSuccess(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
                    return;
                }
                // 逐个监听器判断，跳过不需要上报的渠道
                for (IBaseAnalysisObserver iBaseAnalysisObserver : ((AnalysisSubject) analysisSubject).getList()) {
                    if(!ifReportBean.ifTTReport() && iBaseAnalysisObserver instanceof TTAnalysisObserver) {
                        Logger.i("不上报头条");
                    } else if(!ifReportBean.ifGDTReport() && iBaseAnalysisObserver instanceof GDTAnalysisObserver) {
                        Logger.i("不上报广点通");
                    } else if(!ifReportBean.ifKSReport() && iBaseAnalysisObserver instanceof KSAnalysisObserver) {
                        Logger.i("不上报快手");
                    } else if(!ifReportBean.ifQLReport() && iBaseAnalysisObserver instanceof QiLinAnalysisObserver) {
                        Logger.i("不上报爱奇艺");
                    } else {
                        iBaseAnalysisObserver.onPaymentSuccess(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
                    }
                }
            }
        });
    }

    /**
     * 正常上报支付
     * @param context
     * @param uid
     * @param uname
     * @param orderInfo
     * @param gameRoleInfo
     * @param onlyThird
     */
    private void reportPayData(final Context context, final String uid, final String uname, final OrderInfo orderInfo,
                               final GameRoleInfo gameRoleInfo, final boolean onlyThird) {
        // Logs on the caller's thread, then queues one subject dispatch so all subscribed
        // observers get the payment on the CPS pool.
        Logger.i("onPaymentSuccess-->uid--" + uid);
        Logger.i("onPaymentSuccess-->uname--" + uname);
        Logger.i("onPaymentSuccess-->orderInfo--" + orderInfo.toString());
        Logger.i("onPaymentSuccess-->gameRoleInfo--" + gameRoleInfo.toString());
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onPaymentSuccess(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
            }
        });
    }

    /**
     * 玩家角色数据发生变化时，需调用该接口上报玩家角色信息
     *
     * @param context
     * @param uid
     * @param uname
     * @param sid
     * @param roleID
     * @param roleName
     * @param level
     * @param score
     * @param vipLevel
     */
    public void onPlayerInfoChange(final Context context, final String uid, final String uname, final String sid, final String roleID, final String roleName, final int level, final String score, final int vipLevel, final GameRoleInfo gameRoleInfo) {
        // Logs all role fields as one multi-line message; gameRoleInfo is forwarded but not
        // logged.
        Logger.i("onPlayerInfoChange-->uid--" + uid + "\n" +
                "onPlayerInfoChange-->uname--" + uname + "\n" +
                "onPlayerInfoChange-->sid--" + sid + "\n" +
                "onPlayerInfoChange-->roleID--" + roleID + "\n" +
                "onPlayerInfoChange-->roleName--" + roleName + "\n" +
                "onPlayerInfoChange-->level--" + level + "\n" +
                "onPlayerInfoChange-->score--" + score + "\n" +
                "onPlayerInfoChange-->vipLevel--" + vipLevel);
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onPlayerInfoChange(context, uid, uname, sid, roleID, roleName, level, score, vipLevel, gameRoleInfo);
            }
        });
    }

    /**
     * 退出登录上报
     *
     * @param uid
     * @param uname
     */
    public void onLogout(final String uid, final String uname) {
        // Unlike the other event reports, logout and exit are queued without logging, and logout
        // passes no Context.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onLogout(uid, uname);
            }
        });
    }

    /**
     * 退出APP上报
     *
     * @param context
     * @param uid
     * @param uname
     */
    public void onExitApp(final Context context, final String uid, final String uname) {
        // Queued on the CPS pool like logout, so this method does not wait for observers to handle
        // the exit.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onExitApp(context, uid, uname);
            }
        });
    }


}
