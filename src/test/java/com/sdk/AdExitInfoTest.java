/*
 * Checks the rewarded-video results sent to JavaScript, the exit confirmation dialog and the app
 * info read from the manifest. apkFinish must ask before leaving, and cancelling must keep the
 * activity alive.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.cocos.game.AppActivity;
import com.rewardvideo.RewardVideo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdExitInfoTest extends AppTestBase {

    @Test
    public void watchedVideoFinishes() {
        start();
        QGPolySdk.ShowAd();
        assertTrue(js().contains("window._jsNativeQGCallbackSdk('videoFinishCb','{}')"));
    }

    @Test
    public void videoThatCannotPlayFails() {
        start();
        // AppTestBase clears this flag before every test, so only this test's videos fail to play.
        RewardVideo.setUnavailable(true);
        QGPolySdk.ShowAd();
        assertTrue(js().contains("'videoFailCb','{}'"));
        assertFalse(js().contains("videoFinishCb"));
    }

    @Test
    public void exitAsksAndCancelKeepsTheGame() {
        AppActivity activity = start();
        QGPolySdk.apkFinish();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the click's queued work so the dismissal has happened before isShowing is checked.
        js();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void appInfoComesFromTheManifest() {
        start();
        // 1.0.3 and 3 are the version name and code of the test build's manifest.
        assertEquals("1.0.3", QGPolySdk.getVersionName());
        assertEquals(3, QGPolySdk.getVersionCode());
        assertFalse(QGPolySdk.isApkInDebug());
    }
}
