/*
 * Reward video callbacks, from loading and caching through show, click, reward verification,
 * completion, close or failure.
 */
package com.bravonor.adsdk.Interface;

public interface RewardVideoADListener {
    void videoADShow();
    void videoCached();
    void videoRewardVerify();
    void videoAdFailed(String msg);
    void videoPlayComplete();
    void videoAdClose();
    void videoLoadSuccess();
    void videoADClick();
    
}
