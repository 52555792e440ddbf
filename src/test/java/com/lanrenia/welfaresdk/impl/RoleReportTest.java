/*
 * Checks the role report by reading back, through the SDK's HTTP client, the red-packet level the
 * server holds for a role after each enterGame call. recordedLevel turns the asynchronous callback
 * into a return value through a one-element array. recordedBecomes polls that value, so the
 * assertions still pass when a report lands some time after enterGame returns.
 */
package com.lanrenia.welfaresdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.data.bean.UserLevelBean;
import com.lanrenia.welfaresdk.modules.home.HomeTestBase;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import org.junit.Test;

/**
 * The role report. The first report sends the role's own level; later ones send each red-packet
 * level threshold (AppInfo.lelire, "10,20,30,50" on the stand-in server) above the level the server
 * last recorded, up to the role's level.
 */
public class RoleReportTest extends HomeTestBase {

    /** The red-packet level the server recorded for the role, asked through the SDK's client. */
    private int recordedLevel(GameRoleInfo role) throws InterruptedException {
        // -1 means no answer yet, and waitFor watches for it to change. onError stores -2, so a
        // failed request ends the wait instead of timing out.
        final int[] level = {-1};
        HttpController.getInstance().getRedPacketLevel(role, new HttpUtil.HttpCall<UserLevelBean>() {
            @Override
            public void onSuccess(int code, UserLevelBean bean) {
                level[0] = bean.level;
            }

            @Override
            public void onError(int code, String msg) {
                level[0] = -2;
            }
        });
        assertTrue(waitFor(() -> level[0] != -1, TIMEOUT_MS));
        return level[0];
    }

    /**
     * Asks up to 50 times with a 100 ms pause between tries, about 5 s plus request time, and
     * returns false if the level never matches.
     */
    private boolean recordedBecomes(GameRoleInfo role, int level) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            if (recordedLevel(role) == level) {
                return true;
            }
            waitFor(() -> false, 100);
        }
        return false;
    }

    @Test
    public void firstReportSendsTheLevelLaterOnesTheReachedThresholds() throws Exception {
        login();
        GameRoleInfo role = enterGame(5);
        assertTrue("first report", recordedBecomes(role, 5));

        role = enterGame(25);
        // The last recorded level is 5 and the role is now at 25, so thresholds 10 and 20 qualify
        // and the final recorded value is 20.
        assertTrue("thresholds 10 and 20", recordedBecomes(role, 20));
        // Gives any late report time to arrive before checking that 30 was never recorded.
        waitFor(() -> false, 500);
        assertEquals("30 is above the role's level", 20, recordedLevel(role));
    }
}
