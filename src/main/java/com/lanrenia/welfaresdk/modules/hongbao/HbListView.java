/*
 * Shows one tab of reward tasks in a ListView through HbAdapter and handles claiming from it. Type
 * 5 is the invite tab: it adds an invite-code header once, loads the invite code into CacheHelper
 * and loads the invite list. Other types load that type's task list, only while the red switch is
 * on, and start a countdown sized by the longest remaining time. Clicking a status "2" row
 * withdraws when it is direct-withdraw and WeChat is bound, or otherwise claims it. A withdrawal
 * updates the row locally while a claim reloads the list, both refresh user info, and the timer is
 * removed on close.
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.BaseData;
import com.lanrenia.welfaresdk.data.bean.HongbaoTaskBean;
import com.lanrenia.welfaresdk.data.bean.InviteCodeBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.timer.CountDownListener;
import com.lanrenia.welfaresdk.helper.timer.CountingDownTimer;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;
import com.lanrenia.welfaresdk.modules.gift.invite.InputInviteCodeDisplay;
import com.lanrenia.welfaresdk.modules.hongbao.share.ShareDisplayBoard;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HbListView extends BaseView implements View.OnClickListener {
    public static final int TIPS = 100;
    /**
     * Tab type sent with the task list request; the value 5 puts this view in invite mode.
     */
    private int type;
    /**
     * Tag matched in withdrawBack so that only the view created with the same value retries.
     */
    private int tips = -1;
    View empty_ly;
    ListView layout_lv;
    private HbAdapter adapter;
    /**
     * Same list instance the adapter holds; it is cleared and refilled in place, so
     * notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<HongbaoTaskBean> datas;
    /**
     * An index into datas, not a ListView position.
     */
    int lastClickPosition = 0;
    /**
     * The one timer this view registers with TimerManagerHelper; replaced on each task list load.
     */
    private CountingDownTimer countingDownTimer;
    private boolean isCreate = false;
    private Button btnInvite;
    private TextView tvInviteCode;
    private FrameLayout flShareTip;

    public HbListView(Activity context, int type, int tips) {
        super(context);
        this.type = type;
        this.tips = tips;
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_home_child_hb_listview");
    }

    @Override
    public void onCreate() {
        empty_ly = getLayoutView().findViewById(RHelper.id("empty_ly"));
        layout_lv = getLayoutView().findViewById(RHelper.id("layout_lv"));
        datas = new ArrayList<>();
        adapter = new HbAdapter(context, datas, isFold());
        layout_lv.setDividerHeight(0);
        layout_lv.setAdapter(adapter);
        layout_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views shift ListView positions: with the invite header, position 1 is
                // datas index 0.
                int dataPosition = position - layout_lv.getHeaderViewsCount();
                // clicks on the header view have no task behind them
                if (dataPosition < 0) {
                    return;
                }
                lastClickPosition = dataPosition;
                HongbaoTaskBean item = datas.get(lastClickPosition);
                // Only status "2" rows act here; a direct-withdraw row needs a bound WeChat
                // account before withdrawing, other rows take the plain claim.
                if ("2".equals(datas.get(lastClickPosition).status)) {
                    if ("2".equals(datas.get(lastClickPosition).is_direct_drawal)) {
                        if (!CacheHelper.getHelper().isBindWechat()) {
                            Toast.makeText(context, "请先绑定微信", Toast.LENGTH_LONG).show();
                        } else {
                            getWithDraw(item.id);

                        }
                    } else {
                        getWelfareTask(datas.get(lastClickPosition).id + "");
                    }
                }

                // Separate from the claim block: on the invite tab a status "1" row opens the
                // share board.
                if (type == 5 && "1".equals(datas.get(lastClickPosition).status)) {
                    DisplayBoardManager.getInstance().startDisplayBoard(context, ShareDisplayBoard.class);
                }
            }
        });

        if (isShareType()) {
            // The header count check stops a repeated onCreate from adding a second header to the
            // same ListView.
            if (layout_lv.getHeaderViewsCount() == 0) {
                View headerView;
                if (isFold()) {
                    headerView = View.inflate(context, RHelper.layout("sdk7477_layout_invite_header_fold"), null);
                } else {
                    headerView = View.inflate(context, RHelper.layout("sdk7477_layout_invite_header"), null);
                }
                tvInviteCode = headerView.findViewById(RHelper.id("tv_invite_code"));
                flShareTip = headerView.findViewById(RHelper.id("fl_share_tip"));
                btnInvite = headerView.findViewById(RHelper.id("btn_invite"));
                flShareTip.setOnClickListener(this);
                btnInvite.setOnClickListener(this);
                layout_lv.addHeaderView(headerView);
            }
            // The header fields are assigned above, before these requests return, because
            // getInviteInfo's callback writes into them.
            getInviteInfo();
            getData();
        } else {
            getTaskList();
        }

    }

    private boolean isShareType() {
        return type == 5;
    }


    /**
     * A null response leaves the list as it was and an empty one shows empty_ly; no countdown is
     * started for invite rows.
     */
    private void getData() {
        HttpController.getInstance().inviteList(new HttpUtil.HttpCall<List<HongbaoTaskBean>>() {
            @Override
            public void onSuccess(int code, List<HongbaoTaskBean> data) {
                if (data != null) {
                    empty_ly.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                    datas.clear();
                    datas.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String err) {
            }
        });
    }

    /**
     * Caches the code, QR URL and invite status, then fills the header views, which exist only on
     * the invite tab.
     */
    public void getInviteInfo() {
        HttpController.getInstance().getInviteCode(new HttpUtil.HttpCall<InviteCodeBean>() {
            @Override
            public void onSuccess(int code, InviteCodeBean data) {
                if (data != null) {
                    CacheHelper.getHelper().setInviteCode(data.getUser_code());
                    CacheHelper.getHelper().setInviteQrCode(data.getQr_code_url());
                    CacheHelper.getHelper().setInviteStatus(data.getInvite_status());
                    tvInviteCode.setText(data.getUser_code());
                    setInviteBtn(data.getInvite_status());
                }
            }

            @Override
            public void onError(int code, String err) {

            }
        });
    }

    /**
     * Status 1 marks the user as already invited and disables the button; any other value lets
     * them enter a code.
     */
    private void setInviteBtn(int invite_status) {
        if (invite_status == 1) {
            btnInvite.setText("已被邀请");
            btnInvite.setClickable(false);
        } else {
            btnInvite.setText("填写邀请码");
            btnInvite.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // btnInvite and flShareTip are null outside the invite tab, hence the null checks before
        // comparing ids.
        int id = v.getId();
        if (v.getId() == RHelper.id("head_help")) {
            DialogUtils.showTextDialog(context, context.getString(RHelper.string("sdk7477_home_hb_recruit_help_title")),
                    context.getString(RHelper.string("sdk7477_home_hb_recruit_help_dialog")));
        } else if (btnInvite != null && id == btnInvite.getId()) {
            DisplayBoardManager.getInstance().startDisplayBoard(context, InputInviteCodeDisplay.class);
        } else if (flShareTip != null && id == flShareTip.getId()) {
            DialogUtils.showDialog(context, "活动规则", context.getResources().getString(RHelper.string("sdk7477_home_head_share_tip_content"))
                    , "确定", "", null, isFold());
        }
    }

    public void withdrawBack(String recordIds, int tip) {
        // Retries the withdrawal for the last clicked row only when tip matches this view's tips.
        if (tips == tip) {
            getWithDraw(datas.get(lastClickPosition).id);
        }
    }

    void getWithDraw(String task_id) {

        // Only the three-argument onSuccess does work: it shows the server message and updates the
        // matching row.
        HttpController.getInstance().getHBWithDraw(task_id, new HttpUtil.HttpCallWithMessage<BaseData>() {
            @Override
            public void onSuccess(int code, String message, BaseData bean) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                // The task withdrawn is marked claimed locally instead of reloading the list. User
                // info is refreshed to pick up the new balance.
                for (HongbaoTaskBean item : datas) {
                    // Matches by task id, so every row sharing that id is set to status "3".
                    if (task_id.equals(item.id)) {
                        item.status = "3";
                    }
                }
                adapter.notifyDataSetChanged();
                SDKConfig.getInternal().refreshUserInfo();
            }

            @Override
            public void onError(int code, String err) {
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int code, BaseData data) {
            }
        });
    }


    void getWelfareTask(String id) {
        HttpController.getInstance().getWelfareTask(id, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean bean) {
                // The toast text comes from bean.tips on success.
                Toast.makeText(context, bean.tips, Toast.LENGTH_LONG).show();
                SDKConfig.getInternal().refreshUserInfo();
                // A plain claim reloads the whole list, from the endpoint it was loaded from; the
                // task list's reload also resets the countdown.
                if (isShareType()) {
                    getData();
                } else {
                    getTaskList();
                }
            }

            @Override
            public void onError(int code, String err) {
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            }
        });
    }


    void getTaskList() {
        // With the red switch off no request is made and the list stays as it was.
        if (!CacheHelper.getHelper().getSwitchInfoBean().getRed_switch()) {
            return;
        }

        HttpController.getInstance().getWelfareTaskList(type + "", new HttpUtil.HttpCall<List<HongbaoTaskBean>>() {
            @Override
            public void onSuccess(int code, List<HongbaoTaskBean> lists) {
                datas.clear();
                datas.addAll(lists);
                if (datas.isEmpty()) {
                    empty_ly.setVisibility(View.VISIBLE);
                    // An empty list unregisters the running timer, since no row needs ticking.
                    if (countingDownTimer != null) {
                        TimerManagerHelper.getInstance().removeObserver(countingDownTimer);
                    }
                } else {
                    empty_ly.setVisibility(View.GONE);
                    // The task with the largest getLeft_time sets the timer length so one timer
                    // covers every row; left times 30, 120 and 0 give a 120-second timer.
                    HongbaoTaskBean maxTimeTask = Collections.max(datas, new Comparator<HongbaoTaskBean>() {
                        @Override
                        public int compare(HongbaoTaskBean o1, HongbaoTaskBean o2) {
                            return (int) (o1.getLeft_time() - o2.getLeft_time());
                        }
                    });
                    setCountingDownTimer(maxTimeTask.getLeft_time());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String err) {
                // On error only the empty view is shown; rows already in datas stay listed.
                empty_ly.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClose() {
        super.onClose();
        // Unregistering here stops ticks from reaching this view after it closes.
        TimerManagerHelper.getInstance().removeObserver(countingDownTimer);
    }

    private void setCountingDownTimer(long left_time) {
        // The previous timer is unregistered first so a reload does not leave two timers updating
        // the rows.
        TimerManagerHelper.getInstance().removeObserver(countingDownTimer);
        countingDownTimer = new CountingDownTimer.Builder()
                .setTimeSeconds(left_time)
                .setCountDownListener(new CountDownListener() {
                    @Override
                    public void onFinish() {
                        // On finish the timer unregisters itself and runs one last update so rows
                        // reach their final times.
                        TimerManagerHelper.getInstance().removeObserver(countingDownTimer);
                        updateTime();
                    }

                    @Override
                    public void onCount(long remainTimeSecond) {
                        updateTime();
                    }
                })
                .build();
        TimerManagerHelper.getInstance().addObserver(countingDownTimer);
    }

    private void updateTime() {
        // Each bean updates its own time and the adapter then redraws, so countdown labels follow
        // the beans' new left times.
        for (HongbaoTaskBean data : datas) {
            data.updateTime();
        }
        adapter.notifyDataSetChanged();
    }
}
