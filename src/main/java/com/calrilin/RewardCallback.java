package com.calrilin;

/**
 * Result of a rewarded ad: watched to the end, or no ad.
 */
public interface RewardCallback {
    void onReward();

    void onFail();
}
