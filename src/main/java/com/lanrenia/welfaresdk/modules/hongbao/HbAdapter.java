/*
 * Binds each reward task to one list row: a title from the amount or bag name, an icon chosen by
 * reward type, a subtitle, and a status button. convert first styles the button by status "1", "2"
 * or "3", then chooses its label. Type "6" rows show a countdown or withdrawal states, type "5"
 * rows show invite states, and all other rows use the generic table in convert. Codes are strings
 * compared with equals, so an unknown status hides the button and sets no label.
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.data.bean.HongbaoTaskBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.DateUtils;
import com.lanrenia.welfaresdk.widget.listview.BaseListAdapter;
import com.lanrenia.welfaresdk.widget.listview.BaseListHolder;

import java.util.ArrayList;

public class HbAdapter extends BaseListAdapter<HongbaoTaskBean> {
    private boolean isFold = false;

    public HbAdapter(Context context, ArrayList<HongbaoTaskBean> list, boolean isFold) {
        // The layout name gets a _fold suffix when isFold is true, e.g. sdk7477_item_home_hb_fold
        // instead of sdk7477_item_home_hb; views are then looked up by id names such as item_btn.
        super(context, "sdk7477_item_home_hb" + (isFold ? "_fold" : ""), list);
    }

    @Override
    protected void convert(BaseListHolder holder, HongbaoTaskBean item) {
        TextView buttonTv = (TextView) holder.getView("item_btn");
        holder.setText("item_subtitle", item.des);

        TextView view = (TextView) holder.getView("item_title");
        setItemText(view, item.coin, item.reward_type, item.bag_name);

        ImageView icon = (ImageView) holder.getView("title_icon");
        setIcon(icon, item.reward_type);

        // Styling runs before labelling; the recharge and invite branches return early and set
        // only the label, relying on this call for visibility and colours.
        setBtnBg(item.status, buttonTv);
        if (isRechargeType(item.type)) {
            setRechargeValue(item, buttonTv);
            return;
        }

        if (isInviteType(item.type)) {
            setInviteValue(item, buttonTv);
            return;
        }
        //1未完成  2待领取  3已领取
        switch (item.status) {
            case "1":
                buttonTv.setText("未达成");
                break;
            case "2":
                // Only a direct-withdrawal row whose reward type is not "2" reads 提现; a reward
                // type "2" row reads 待领取 whatever its withdrawal flag.
                if ("2".equals(item.is_direct_drawal) && !"2".equals(item.reward_type)) {
                    buttonTv.setText("提现");
                } else {
                    buttonTv.setText("待领取");
                }
                break;
            case "3":
                // For claimed rows reward type "2" takes precedence over the direct-withdrawal
                // flag.
                if ("2".equals(item.reward_type)) {
                    buttonTv.setText("已领取");
                } else {
                    if ("2".equals(item.is_direct_drawal)) {
                        buttonTv.setText("已提现");
                    } else {
                        buttonTv.setText("已存入钱包");
                    }
                }
                break;
        }
    }

    /**
     * Invite rows use the bean's isWithdraw() instead of is_direct_drawal, and status "1" asks the
     * user to share rather than showing 未达成.
     */
    private void setInviteValue(HongbaoTaskBean item, TextView buttonTv) {
        switch (item.status) {
            case "1":
                buttonTv.setText("分享活动");
                break;
            case "2":
                if (item.isWithdraw()) {
                    buttonTv.setText("待提现");
                } else {
                    buttonTv.setText("待领取");
                }
                break;
            case "3":
                if (item.isWithdraw()) {
                    buttonTv.setText("已提现");
                } else {
                    buttonTv.setText("已存入钱包");
                }
                break;
        }
    }

    private boolean isInviteType(String type) {
        return "5".equals(type);
    }

    /**
     * Status "1" also sets 未达成, which later branches may overwrite; any other status hides the
     * button, and because rows are recycled this call is also what shows it again.
     */
    private void setBtnBg(String status, TextView buttonTv) {
        switch (status) {
            case "1":
                buttonTv.setVisibility(View.VISIBLE);
                buttonTv.setBackgroundResource(RHelper.drawable("sdk7477_frame5_theme_hint_bg"));
                buttonTv.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary")));
                buttonTv.setText("未达成");
                break;
            case "2":
                buttonTv.setVisibility(View.VISIBLE);
                buttonTv.setBackgroundResource(RHelper.drawable("sdk7477_btn_theme_round5"));
                buttonTv.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_base_white_color")));
                break;
            case "3":
                buttonTv.setVisibility(View.VISIBLE);
                buttonTv.setBackgroundResource(RHelper.drawable("sdk7477_frame5_grad_color666"));
                buttonTv.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_color666")));
                break;
            default:
                buttonTv.setVisibility(View.GONE);
                break;
        }
    }

    private void setRechargeValue(HongbaoTaskBean item, TextView buttonTv) {
        //1未完成  2待领取  3已领取
        switch (item.status) {
            case "1":
                // A positive left time shows the three values from formatTimeCountInHours joined
                // by colons with no zero padding, e.g. {1, 5, 9} gives 1:5:9; zero or less shows
                // 已过期.
                if (isCountDown(item.getLeft_time())) {
                    int[] countdown = DateUtils.formatTimeCountInHours(item.getLeft_time());
                    StringBuilder sb = new StringBuilder();
                    sb.append(countdown[0]).append(":").append(countdown[1]).append(":").append(countdown[2]);
                    buttonTv.setText(sb);
                } else {
                    buttonTv.setText("已过期");
                }
                break;
            case "2":
                if (item.isWithdraw()) {
                    buttonTv.setText("待提现");
                } else {
                    buttonTv.setText("待领取");
                }
                break;
            case "3":
                if (item.isWithdraw()) {
                    buttonTv.setText("已提现");
                } else {
                    buttonTv.setText("已存入钱包");
                }
                break;
        }

    }

    private boolean isRechargeType(String type) {
        return "6".equals(type);
    }

    /**
     * Reward type "1" gets the voucher icon; every other value, null included, gets the default
     * tip icon.
     */
    void setIcon(ImageView view, String rewardType) {
        if ("1".equals(rewardType)) {
            view.setImageResource(RHelper.drawable("sdk7477_ic_daijinquan_home"));
        } else {
            view.setImageResource(RHelper.drawable("sdk7477_ic_home_hb_tip"));
        }
    }

    /**
     * Reward type "1" shows coin with 元代金券 (coin "5" gives "5元代金券"), "2" shows bagName, and
     * anything else shows a signed amount such as "+5元".
     */
    void setItemText(TextView view, String coin, String rewardType, String bagName) {
        if ("1".equals(rewardType)) {
            view.setText(coin + "元代金券");
        } else if ("2".equals(rewardType)) {
            view.setText(bagName);
        } else {
            view.setText("+" + coin + "元");
        }
    }

    private boolean isCountDown(long left_time) {
        return left_time > 0;
    }

}
