/*
 * Checks how the float ball presents the welfare home. The home shows five tabs in a fixed order,
 * and the same HomeDisplay is reused after a close. A new HomeDisplay is built once the game
 * enters a server. Home opens the server and role picker only after the server knows the player's
 * role, and HomeTestBase's login, enterGame and awaitRoleOnServer set up each of these states in
 * turn.
 */
package com.lanrenia.welfaresdk.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.modules.hongbao.GameServiceSelectDisplay;

import org.junit.Test;

/**
 * Float ball → home (and home shown again after a close, or built anew once the game entered a
 * server); the server/role choice home asks
 * for once the game has entered a server with a role.
 */
public class HomeBoardTest extends HomeTestBase {

    @Test
    public void floatBallOpensHomeWithItsPagesAndReopensIt() throws Exception {
        login();
        HomeDisplay home = openHome();
        String[] tabs = {"福利红包", "我的账号", "我的钱包", "游戏币", "客服中心"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], ((TextView) home.getBaseView().home_tab.getChildAt(i)).getText().toString());
        }
        // Before enterGame no role exists, so opening home must not bring up the picker.
        assertNull("no role yet: no picker", board(GameServiceSelectDisplay.TAG));

        home.getBaseView().home_close.performClick();
        idle();
        assertNull(board(HomeDisplay.TAG));
        // Opening again after a close must return the very same instance, not a rebuilt one.
        assertSame(home, openHome());

        // the game enters a server while home shows: the next open builds a new home in its place
        enterGame(12);
        // This performs the float ball tap directly through the SDK's internal config.
        SDKConfig.getInternal().floatViewClick();
        assertTrue("no new home", waitFor(() -> board(HomeDisplay.TAG) != null && board(HomeDisplay.TAG) != home, TIMEOUT_MS));
        assertFalse("the old home left open", home.isShowing());
    }

    @Test
    public void homeAsksWhichRoleJoinsOnceTheGameEnteredAServer() throws Exception {
        login();
        enterGame(12);
        awaitRoleOnServer();
        openHome();
        assertBoard(GameServiceSelectDisplay.TAG);
        GameServiceSelectDisplay picker = (GameServiceSelectDisplay) board(GameServiceSelectDisplay.TAG);
        Spinner servers = picker.findViewById(idOf("spinner"));
        Spinner roles = picker.findViewById(idOf("role_name"));
        assertEquals(username, text(picker.getBaseView().getLayoutView(), "tv_name"));
        // The role spinner is filled after a server call, and it must hold exactly the one role
        // that enterGame reported.
        assertTrue("roles of the server not listed", waitFor(() -> roles.getAdapter() != null && roles.getCount() == 1, TIMEOUT_MS));
        // The condition never holds, so this is a fixed 200 ms pause that lets both spinners
        // settle on their selections.
        waitFor(() -> false, 200);
        assertEquals("一区", servers.getSelectedItem());
        assertEquals("勇者", roles.getSelectedItem());

        // Confirming sends the join, and success must both show the toast and close the picker.
        picker.findViewById(idOf("btn")).performClick();
        assertTrue("join not confirmed", toastShown("参加成功"));
        assertNull(board(GameServiceSelectDisplay.TAG));
    }
}
