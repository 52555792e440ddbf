/*
 * Checks the account state with the server once an hour after startUserStatusTask, on the single
 * Timer thread created with the instance. When a response reports a user who is not normal, it
 * shows a toast and stops the polling. If the SDK's internal state reports active, it then logs
 * out and starts a fresh login on the activity's UI thread. Errors are ignored, so polling
 * continues after a failed request.
 */
package com.lanrenia.welfaresdk.helper;

import android.widget.Toast;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.Timer;
import java.util.TimerTask;

//用户信息拦截
public class UserHelper {
    private static final String TAG = "UserHelper";
    private static volatile UserHelper INSTANCE;
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000. The first check runs one full interval
     * after the start, not right away.
     */
    private final long TIME_INTERVAL = 60 * 60 * 1000;
    private Timer timer;
    private TimerTask timerTask;

    private UserHelper() {
        timer = new Timer();
    }

    public static UserHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (UserHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 启动定时任务
     */
    public void startUserStatusTask() {
        // Cancels any earlier task first, so repeated starts keep a single schedule on the shared
        // timer.
        resetTimeTask();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                checkAccountState();
            }
        };
        timer.schedule(timerTask, TIME_INTERVAL, TIME_INTERVAL);
    }

    private void resetTimeTask() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    private void checkAccountState() {
        HttpController.getInstance().getAccountState(new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean respInfo) {
                // A normal user leaves the schedule running; any other state triggers logout.
                if (!respInfo.isNormalUser()) {
                    logout();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 注销
     */
    private void logout() {
        Toast.makeText(SDKConfig.getInternal().mActivity, "帐号异常，请重新登录!", Toast.LENGTH_LONG).show();


        // Polling stops here and resumes only if startUserStatusTask is called again.
        resetTimeTask();
        if (SDKConfig.getInternal().isActive()) {
            // Logout runs before login, both on the UI thread, so the login flow starts from a
            // logged-out state.
            SDKConfig.getInternal().mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    YXSDK.getInstance().logout(SDKConfig.getInternal().mActivity);
                    YXSDK.getInstance().login(SDKConfig.getInternal().mActivity);
                }
            });
        }
    }

}
