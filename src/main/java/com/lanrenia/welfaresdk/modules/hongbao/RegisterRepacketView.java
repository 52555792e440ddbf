/*
 * Shows a one-time red-packet dialog with a coin amount and a 300-second countdown. The amount
 * comes from the cached MinTask, or from a getMinRedpacket request when the cache has no coin. A
 * java.util.Timer ticks once a second and sends minute and second text to the main-thread handler.
 * When the countdown ends, or when either button is tapped, the board is closed, the
 * "is_show_redpacket" flag is saved as true, and the policy listener's onAgree runs.
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.MinTask;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterRepacketView extends BaseView implements  View.OnClickListener {
    private TextView amountTv,hourTv,minuteTv,secondsTv;
    private TextView closeTv;
    private Button finishBtn;
    /**
     * Remaining seconds; set to 300 in initData and lowered once per timer tick.
     */
    private int time=0;
    /**
     * Set by either button or when the countdown ends; the timer task checks it and cancels itself
     * on its next tick.
     */
    private boolean isClose=false;

    public RegisterRepacketView(Activity context) {
        super(context);
    }

    /**
     * Message 1001 carries "minute,second"; the two parts are passed to updateTime in swapped
     * order, so "04,59" shows 04 minutes and 59 seconds.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1001){
                String s= (String) msg.obj;
                updateTime(s.split(",")[1],s.split(",")[0]);
            }
        }
    };

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_dialog_register_repacket");
    }

    @Override
    public void onCreate() {
        amountTv= getLayoutView().findViewById(RHelper.id("repacket_amount_tv"));
        finishBtn= getLayoutView().findViewById(RHelper.id("finish_btn"));
        closeTv= getLayoutView().findViewById(RHelper.id("close_tv"));
        hourTv= getLayoutView().findViewById(RHelper.id("hour"));
        minuteTv= getLayoutView().findViewById(RHelper.id("minute"));
        secondsTv= getLayoutView().findViewById(RHelper.id("seconds"));
        finishBtn.setOnClickListener(this);
        closeTv.setOnClickListener(this);

        // initData runs last because it writes to amountTv, which must be found first.
        initData();
    }

    private void updateTime(String second,String minute){
        minuteTv.setText(minute);
        secondsTv.setText(second);
    }

    /**
     * The reply is cached before it is read. On error an empty MinTask is cached, so its coin
     * stays empty and the next initData requests it again.
     */
    private void initHongbao(){
        HttpController.getInstance().getMinRedpacket(new HttpUtil.HttpCall<MinTask>() {
            @Override
            public void onSuccess(int code, MinTask resp) {
                CacheHelper.getHelper().setMinTask(resp);
                if(CacheHelper.getHelper().getMinTask()!=null&& !TextUtils.isEmpty(CacheHelper.getHelper().getMinTask().coin)){
                    amountTv.setText(CacheHelper.getHelper().getMinTask().coin);
                }

            }

            @Override
            public void onError(int errorCode, String msg) {
                CacheHelper.getHelper().setMinTask(new MinTask());
            }
        });

    }


    private void initData(){
        // TextUtils.isEmpty treats a null coin as empty, so a cached task without a coin also
        // triggers a fetch.
        if(CacheHelper.getHelper().getMinTask()!=null&& !TextUtils.isEmpty(CacheHelper.getHelper().getMinTask().coin)){
            amountTv.setText(CacheHelper.getHelper().getMinTask().coin);
        }else{
            initHongbao();
        }

        time=300;
        // The Timer is created from a main-thread post, but its task runs on the Timer's own
        // thread, so text updates go through mHandler.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Timer timer=new Timer();
                // With a delay of 0 and a period of 1000, the first tick runs at once and then one
                // runs each second.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if(isClose){
                            timer.cancel();
                            return;
                        }

                        // Above 60 seconds, both fields come from transformMinuteTime; for
                        // example, time 61 is lowered to 60 and that value is formatted.
                        if(time>60){
                            time--;
                            Message message=mHandler.obtainMessage();
                            message.what=1001;
                            message.obj= TimeUtil.transformMinuteTime(time).split(":")[0]+","+TimeUtil.transformMinuteTime(time).split(":")[1];
                            mHandler.sendMessage(message);
                        }else  if(time>0 && time<=60){
                            time--;
                            Message message=mHandler.obtainMessage();
                            message.what=1001;
                            message.obj="00,"+TimeUtil.transformMinuteTime(time).split(":")[1];
                            mHandler.sendMessage(message);
                        }else{
                            Message message=mHandler.obtainMessage();
                            message.what=1001;
                            message.obj="00,00";
                            // At zero the timer stops and the same closing steps as the buttons
                            // run, and isClose blocks any further ticks.
                            timer.cancel();
                            isClose=true;
                            DisplayBoardManager.getInstance().closeDisplayBoard(PolicyRepacketDisplay.TAG);
                            DisplayBoardManager.getInstance().closeDisplayBoard(PolicyRepacketDisplay.TAG);
                            SPUtil.save(context,"is_show_redpacket",true);
                            if(CacheHelper.getHelper().getPolicyListener()!=null){
                                CacheHelper.getHelper().getPolicyListener().onAgree();
                            }
                        }
                    }
                }, 0,1000);
            }
        });

    }

    /**
     * Posts the runnable to a new handler on the main looper, so it runs on the UI thread
     * whichever thread calls this.
     */
    private void runOnMainThread(Runnable runnable){
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Both buttons run the same steps, and isClose is set first so the running timer stops on its
     * next tick.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == closeTv.getId()){
            isClose=true;
            DisplayBoardManager.getInstance().closeDisplayBoard(PolicyRepacketDisplay.TAG);
            DisplayBoardManager.getInstance().closeDisplayBoard(PolicyRepacketDisplay.TAG);
            SPUtil.save(context,"is_show_redpacket",true);
            if(CacheHelper.getHelper().getPolicyListener()!=null){
                CacheHelper.getHelper().getPolicyListener().onAgree();
            }

        }else if(view.getId() == finishBtn.getId()){
            isClose=true;
            DisplayBoardManager.getInstance().closeDisplayBoard(PolicyRepacketDisplay.TAG);
            DisplayBoardManager.getInstance().closeDisplayBoard(PolicyRepacketDisplay.TAG);
            SPUtil.save(context,"is_show_redpacket",true);
            if(CacheHelper.getHelper().getPolicyListener()!=null){
                CacheHelper.getHelper().getPolicyListener().onAgree();
            }

        }
    }
}
