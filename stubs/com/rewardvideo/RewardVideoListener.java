package com.rewardvideo;

/** Stand-in for the rewarded-video ad service's callback. */
public interface RewardVideoListener {
    void onComplete();

    void onError(String msg);
}
