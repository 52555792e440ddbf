/*
 * Builds the recruit page by embedding an HbListView for the invite activity type inside
 * recruit_content. The list also serves as the click listener of the help button. Closing the view
 * closes the embedded list as well.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.hongbao.HbListView;

/**
 * Recruit page: the invite task list (activity type 5: own code, invite input, rewards) and a help
 * button that shows the recruit rules.
 */
public class RecruitSystemView extends BaseView {

    /**
     * Invite activity type, the one HbListView shows with its invite header.
     */
    private static final int TYPE_INVITE = 5;

    FrameLayout recruit_content;
    View head_help;
    HbListView inviteListView;

    public RecruitSystemView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_recruit_system");
    }

    @Override
    public void onCreate() {
        recruit_content = getLayoutView().findViewById(RHelper.id("recruit_content"));
        head_help = getLayoutView().findViewById(RHelper.id("head_help"));
        setTitleBar("title_bar", "sdk7477_home_mine_recruit_sys", RecruitSystemDisplay.TAG);

        // Not a home tab, so no withdraw-back tip (-1) matches this list.
        inviteListView = new HbListView(context, TYPE_INVITE, -1);
        // The list's layout is attached to the container before the list's own onCreate runs.
        recruit_content.addView(inviteListView.getLayoutView());
        inviteListView.onCreate();
        // HbListView answers head_help with the recruit rules dialog.
        head_help.setOnClickListener(inviteListView);
    }

    @Override
    public void onClose() {
        super.onClose();
        // The base close runs first, then the embedded list is closed. No other code here closes
        // the list.
        inviteListView.onClose();
    }
}
