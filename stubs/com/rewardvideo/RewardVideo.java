package com.rewardvideo;

/**
 * Stand-in for the rewarded-video ad service: it plays nothing and reports the video watched to
 * the end, unless it was not set up or a test has made it unable to play.
 */
public class RewardVideo {
    private static boolean ready;
    private static boolean unavailable;

    public static void init() {
        ready = true;
    }

    /** For tests only: makes the following videos fail to play. */
    public static void setUnavailable(boolean isUnavailable) {
        unavailable = isUnavailable;
    }

    public static void play(RewardVideoListener listener) {
        if (!ready || unavailable) {
            listener.onError("no video to play");
        } else {
            listener.onComplete();
        }
    }
}
