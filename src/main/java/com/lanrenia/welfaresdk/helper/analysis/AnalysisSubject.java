/*
 * Fans out every analytics event to each subscribed observer, in the order they subscribed.
 * Subscription skips an observer already present, and every event method is one loop that passes
 * its arguments through unchanged. The copy-on-write list lets events be sent while another thread
 * subscribes.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 统计上报的被观察者。事件在调用线程或线程池里分发，订阅在主线程，所以列表可并发读写。
 */
public class AnalysisSubject implements IAnalysisSubject {

    /**
     * Each add copies the array, and every loop walks a snapshot, so an observer added during a
     * dispatch gets only later events.
     */
    private final List<IBaseAnalysisObserver> list = new CopyOnWriteArrayList<>();

    /**
     * Returns the live list, so whatever a caller adds through it skips the duplicate check.
     */
    public List<IBaseAnalysisObserver> getList() {
        return list;
    }

    /**
     * 同一个监听器只订阅一次
     */
    @Override
    public void subscribeAnalysis(IBaseAnalysisObserver observer) {
        // Duplicates are found by equals, so each observer is called once per event.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {
        // Observers are called one after another on the caller's thread; an exception thrown by
        // one stops the rest from getting this event.
        for (IBaseAnalysisObserver observer : list) {
            observer.onApplicationCreate(application, params);
        }
    }

    @Override
    public void onLauncherCreate(Context context) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onLauncherCreate(context);
        }
    }

    @Override
    public void onCreate(Context context) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onCreate(context);
        }
    }

    @Override
    public void onResume(Context context) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onPause(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onDestroy(context);
        }
    }

    @Override
    public void onFragmentResume(Context context, String tag) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onFragmentResume(context, tag);
        }
    }

    @Override
    public void onFragmentPause(Context context, String tag) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onFragmentPause(context, tag);
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No Context is passed for this event or for onLogout, so observers must manage without
        // one here.
        for (IBaseAnalysisObserver observer : list) {
            observer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onAccountLogin(Context context, String uid, String uname) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onAccountLogin(context, uid, uname);
        }
    }

    @Override
    public void onLoginByPhone(Context context, String uid, String uname) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onLoginByPhone(context, uid, uname);
        }
    }

    @Override
    public void onRegister(Context context, String uid, String uname) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onRegister(context, uid, uname);
        }
    }

    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        // onlyThird is passed through unchanged; each observer decides what it means.
        for (IBaseAnalysisObserver observer : list) {
            observer.onPaymentSuccess(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
        }
    }

    @Override
    public void onPlayerInfoChange(Context context, String uid, String uname, String sid, String roleID, String roleName, int level, String score, int vipLevel, GameRoleInfo gameRoleInfo) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onPlayerInfoChange(context, uid, uname, sid, roleID, roleName, level, score, vipLevel, gameRoleInfo);
        }
    }

    @Override
    public void onLogout(String uid, String uname) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onLogout(uid, uname);
        }
    }

    @Override
    public void onExitApp(Context context, String uid, String uname) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onExitApp(context, uid, uname);
        }
    }
}
