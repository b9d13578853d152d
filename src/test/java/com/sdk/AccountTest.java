/*
 * Checks what the app does on each channel SDK account event, judged by the scripts that reach
 * JavaScript, the relaunch intent and the toasts. A login sends the user and channel types. A
 * cancel or failure resets the login state. A switch logs in or relaunches depending on whether a
 * user is logged in. Logout answers with a toast.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cocos.game.AppActivity;
import com.qqlxjuc.Platform;
import com.qqlxjuc.entity.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    @Test
    public void loginSendsTheUserAndChannelToJs() {
        start();
        QGPolySdk.doLogin();
        String js = js();
        // User.login builds the uid as "1000" plus a sign-in count that is never reset between
        // tests, so only the prefix is matched. The token is a 36-character UUID.
        assertTrue(js, js.matches("(?s).*'getOpenId','\\{.*\"uid\":\"1000\\d+\".*"));
        assertTrue(js, js.matches("(?s).*'getOpenId','\\{.*\"token\":\"[-0-9a-f]{36}\".*"));
        // 101 and 100 are the values Extend gives as channel type and parent channel type.
        assertTrue(js, js.contains("\"channelLoginType\":101") && js.contains("\"openId\":100"));
    }

    @Test
    public void cancelledOrFailedLoginResetsTheLoginState() {
        start();
        Platform.getInstance().getLoginNotifier().onCancel();
        assertTrue(js().contains("window._jsNativeQGCallbackSdk('resetLoginState','{}')"));
        Platform.getInstance().getLoginNotifier().onFailed("1", "denied");
        // js() returns all output so far, and split with limit -1 keeps empty trailing pieces.
        // Pieces minus one is the number of occurrences: one from the cancel plus one from the
        // failure gives 2.
        assertEquals(2, js().split("resetLoginState", -1).length - 1);
    }

    @Test
    public void switchWhileLoggedOutCountsAsLogin() {
        start();
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("7", "other", "t7"));
        assertTrue(js().contains("'getOpenId','{\"uid\":\"7\""));
    }

    @Test
    public void switchWhileLoggedInRelaunchesTheGame() {
        AppActivity activity = start();
        QGPolySdk.doLogin();
        // Drains the login's queued work so the user counts as logged in before the switch.
        js();
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("7", "other", "t7"));
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Robolectric records the kill instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(js().contains("\"uid\":\"7\""));
    }

    @Test
    public void logoutWhileLoggedOutLogsInAgain() {
        start();
        QGPolySdk.doLogout();
        assertTrue(js().contains("'getOpenId'"));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLogoutSaysSo() {
        start();
        Platform.getInstance().getLogoutNotifier().onFailed("1", "busy");
        assertEquals("注销失败", ShadowToast.getTextOfLatestToast());
    }
}
