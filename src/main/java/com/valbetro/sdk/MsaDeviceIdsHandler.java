/*
 * Reads the device OAID through MdidSdkHelper and reports it once to a callback supplied by the
 * caller. getOaid starts the helper. If the listener has already stored an id by the time InitSdk
 * returns, the callback runs at once on the caller's thread. Otherwise a background thread polls
 * the shared flag once a second for up to three seconds, then posts the result to the main looper.
 * oaid and hasIdsRead are written by the listener and read by the polling thread.
 */
package com.valbetro.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 移动安全联盟OAID获取处理类
 * 使用说明：
 *         仅需调用getOaid方法。
 *         调用入参：<li>getOaid(Context context, IMsaDeviceIdsCallback iMsaDeviceIdsCallback)</li>
 *         <li>context：安卓上下文对象，不可为空。否则初始化无法正确完成</li>
 *         <li>iMsaDeviceIdsCallback：获取OAID的回调方法，返回给上层业务OAID的读取结果，不可为空。否则无法获取OAID返回结果</li>
 */
public class MsaDeviceIdsHandler {

    /**
     * Volatile so that the polling thread sees values written by the listener thread.
     */
    private volatile String oaid = "";
    private volatile boolean hasIdsRead = false;//默认oaid未获取到
    /**
     * A fresh counter is created for each getOaid call that has to wait.
     */
    private AtomicInteger timeCount = null;//oaid读取计数

    /**
     * 初始化oaid工具类
     * InitSdk返回码既非0也非1008614时视为初始化失败
     * @param context 作为初始化依赖，初始化方法调用传入的安卓上下文信息
     */
    private void initMsaDeviceIds(Context context){
        //初始化oaid工具类
        int result = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier idSupplier) {
                //回调oaid异常处理
                if(judgeStrNull(idSupplier.getOAID())){
                    hasIdsRead = false;//异常置为false
                    Log.i("oaid","");
                }
                else {
                    oaid = idSupplier.getOAID();
                    hasIdsRead = true;//获取成功置为true
                    Log.i("oaid","" + oaid);
                }
            }
        });
        //初始化oaid方法异常处理
        if(result != 1008614 && result != 0 )  {
            Log.i("oaid","");
            hasIdsRead = false;
        }
    }

    /**
     * 获取oaid
     * 入参：
     * <li>context：安卓上下文信息</li>
     * <li>IMsaDeviceIdsCallback：OAID获取结果回调,处理具体获取OAID的结果</li>
     */
    public void getOaid(Context context, final IMsaDeviceIdsCallback iMsaDeviceIdsCallback){
        //初始化oaid工具类
        initMsaDeviceIds(context);
        //如果未获取到oaid，开启子线程循环等待
        if(!hasIdsRead){
            Log.i("oaid","\u5f00\u59cb\u7b49\u5f85oaid\u5faa\u73af\u6267\u884c\u64cd\u4f5c");
            //最多等待3s
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Counts finished one-second waits; the loop stops when it reaches 3.
            timeCount = new AtomicInteger(0);//从0开始计数，每次+1，计数达到3的时候终止循环
            //打开子线程循环判断oaid是否已更新
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //循环查询oaid是否已获取到，如果没有获取到则线程会阻断1s后再次判断
                    while(!hasIdsRead){
                        try {
                            Thread.sleep(1000);
                            timeCount.getAndIncrement();
                            Log.i("oaid","" + timeCount.get() + "");
                            if(timeCount.get() >= 3) {//可根据实际情况调整阻塞时长临界值
                                Log.i("oaid","" + timeCount.get() + "");
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    //回调OAID获取结果
                    mainHandler.post(new Runnable() {//线程中回调界面操作相关的接口方法需要将操作运行在主线程中
                        @Override
                        public void run() {
                            //oaid为空时进行返回
                            if(judgeStrNull(oaid)) {
                                Log.i("oaid","");
                                iMsaDeviceIdsCallback.onIdsRead(false, "");
                            }
                            else{
                                Log.i("oaid","" + oaid);
                                iMsaDeviceIdsCallback.onIdsRead(true,oaid);
                            }
                        }
                    });
                }
            }).start();
        }
        //已经成功获取到oaid，直接回调获取信息
        else {
            Log.i("oaid","\u83b7\u53d6oaid\u6210\u529f\uff0c\u65e0\u9700\u5faa\u73af\u67e5\u8be2\u3002 + \uff1a" + oaid);
            // Runs synchronously on the caller's thread, unlike the delayed path that posts to the
            // main looper.
            iMsaDeviceIdsCallback.onIdsRead(true,oaid);
        }
    }


    /**
     *  OAID读取结果回调接口
     */
    public interface IMsaDeviceIdsCallback{
        void onIdsRead(boolean isSuccess, String oaid);
    }

    // 判断变量是否为空,如果为空返回true
    public static boolean judgeStrNull(String is) {
        // Returns true for null or an empty string.
        if(is == null || is.equals("")) {
            return true;
        }
        return false;
    }
}
