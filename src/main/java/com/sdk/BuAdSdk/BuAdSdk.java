/*
 * Wraps the rewarded-video service in a lazily created singleton. The first getInstance call sets
 * the video service up. ShowAd plays a video and reports its outcome to QGPolySdk.
 */
package com.sdk.BuAdSdk;

import android.util.Log;

import com.rewardvideo.RewardVideo;
import com.rewardvideo.RewardVideoListener;
import com.sdk.QGPolySdk;

/**
 * 激励视频广告
 */
public class BuAdSdk {
    private static final String TAG = "BuAdSdk";
    private static BuAdSdk _instance;

    /**
     * The single instance is made here, and RewardVideo.init runs only on the call that creates
     * it.
     */
    public static BuAdSdk getInstance() {
        if (_instance == null) {
            _instance = new BuAdSdk();
            RewardVideo.init();
        }
        return _instance;
    }

    /**
     * ShowAd does not go through getInstance. A completed video goes on as playAdFinish, and an
     * error is logged under TAG and then goes on as playAdFail.
     */
    public static void ShowAd() {
        RewardVideo.play(new RewardVideoListener() {
            @Override
            public void onComplete() {
                QGPolySdk.getInstance().playAdFinish();
            }

            @Override
            public void onError(String msg) {
                Log.d(TAG, "video onError " + msg);
                QGPolySdk.getInstance().playAdFail();
            }
        });
    }
}
